package com.galbevio.emoji;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
