// Stand-in for InMobi SDK 7.x (an ad unit kept in the ad unit cache, flattened into this package as CachedAdUnit).
package com.galbevio.emoji;

public abstract class CachedAdUnit {
    /** When the unit was loaded; 0 while not loaded. */
    long loadedAt;
    /** How long a loaded unit may be shown. */
    long timeToLive = 60 * 60 * 1000L;
    boolean destroyed;

    public boolean isExpired() {
        return loadedAt > 0 && System.currentTimeMillis() - loadedAt > timeToLive;
    }

    public void destroy() {
        destroyed = true;
    }
}
