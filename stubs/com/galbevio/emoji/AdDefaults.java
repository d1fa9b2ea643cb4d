// Stand-in for Smaato SOMA SDK 9.x (SOMA defaults, flattened into this package as AdDefaults).
package com.galbevio.emoji;

public final class AdDefaults {
    /** Banner refresh interval in seconds. */
    public static final int DEFAULT_REFRESH_RATE = 60;
}
