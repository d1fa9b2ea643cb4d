package net.vallara;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.galbevio.emoji.ConfigStore;

import java.util.Random;

/**
 * The ad library's provider, reached from every process: stores the IAB GDPR state written by
 * AdsManager, and holds this install's event sampling value.
 */
public final class AcbAdsProvider extends ContentProvider {
    static final String METHOD_WRITE_IAB_GDPR_PREFERENCE = "METHOD_WRITE_IAB_GDPR_PREFERENCE";

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".acb_ads_common");
    }

    /**
     * A value in [0, 1) drawn once per install and kept; events are sampled against it.
     */
    public static synchronized float getSamplingValue() {
        SharedPreferences prefs = ConfigStore.getInstance().prefs;
        float sampling = prefs.getFloat("sampling_value", -1f);
        if (sampling < 0) {
            sampling = new Random().nextFloat();
            prefs.edit().putFloat("sampling_value", sampling).apply();
        }
        return sampling;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_WRITE_IAB_GDPR_PREFERENCE.equals(method) && extras != null) {
            getContext().getSharedPreferences("AcbService", Context.MODE_PRIVATE).edit()
                    .putBoolean("isGdprUser", extras.getBoolean("isGdprUser"))
                    .putBoolean("isGdprConsentGranted", extras.getBoolean("isGdprConsentGranted"))
                    .apply();
            return new Bundle();
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
