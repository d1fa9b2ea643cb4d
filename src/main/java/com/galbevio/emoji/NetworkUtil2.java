package com.galbevio.emoji;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state checks. */
public final class NetworkUtil2 {

    public static boolean isAvailable() {
        return isConnected(true, AppContext.getContext());
    }

    /**
     * True when the active network is connected; with includeMobile false only Wi-Fi counts.
     */
    public static boolean isConnected(boolean includeMobile, Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return includeMobile || info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
