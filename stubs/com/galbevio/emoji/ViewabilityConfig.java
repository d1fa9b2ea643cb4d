// Stand-in for Smaato SOMA SDK 9.x (viewability settings of a response, flattened into this package as ViewabilityConfig).
package com.galbevio.emoji;

public final class ViewabilityConfig {
    public int visiblePercent = 50;
    public long visibleMillis = 1000;
}
