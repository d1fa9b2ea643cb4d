package com.galbevio.emoji;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * Network state for the ad loaders, and the duplicate test over ad lists.
 */
public final class NetworkUtil3 {

    public static NetworkInfo getActiveNetworkInfo() {
        try {
            ConnectivityManager manager = (ConnectivityManager) AppContexts.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConnected(NetworkInfo info) {
        return info != null && info.isConnected();
    }

    /**
     * Compares with the ads' own equals, so two ads of the same creative count as one.
     */
    public static boolean containsAd(List<? extends AbstractAd> ads, AbstractAd ad) {
        if (ads == null || ad == null) {
            return false;
        }
        for (AbstractAd item : ads) {
            if (item != null && item.equals(ad)) {
                return true;
            }
        }
        return false;
    }
}
