// Stand-in for Unity Ads SDK 3.x (com.unity3d.ads.UnityAds): SDK start only.
package com.unity3d.ads;

import android.content.Context;

public class UnityAds {
    private static String gameId;

    public static synchronized void initialize(Context context, String id) {
        if (context != null && id != null && !id.isEmpty()) {
            gameId = id;
        }
    }

    public static synchronized boolean isInitialized() {
        return gameId != null;
    }
}
