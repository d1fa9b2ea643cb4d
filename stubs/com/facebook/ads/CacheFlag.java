// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.CacheFlag): what to pre-cache
// when an interstitial loads.
package com.facebook.ads;

import java.util.EnumSet;

public enum CacheFlag {
    NONE, ICON, IMAGE, VIDEO;

    public static final EnumSet<CacheFlag> ALL = EnumSet.allOf(CacheFlag.class);
}
