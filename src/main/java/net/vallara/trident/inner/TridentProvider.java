package net.vallara.trident.inner;

import android.content.Context;
import android.net.Uri;

/**
 * The content URIs of the Trident analytics provider of this package: getAppUri() takes the app calls
 * (user id, GDPR, app events), getActivityUri() the activity start and stop calls.
 */
public final class TridentProvider {
    public static Uri getAppUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".trident/app");
    }

    public static Uri getActivityUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".trident/activity");
    }
}
