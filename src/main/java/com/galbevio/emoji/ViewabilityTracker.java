package com.galbevio.emoji;

/**
 * A periodic tracker of view visibility.
 */
public final class ViewabilityTracker {

    public ViewabilityListener listener = null;

    /**
     * Milliseconds between visibility checks; the default 50 gives 20 checks a second.
     */
    public long intervalMillis = 50L;

    int viewablePercent = 0;

    public boolean stopped = false;

    public abstract static class ViewabilityListener {
        public abstract void onViewableChanged(int viewablePercent);
    }
}
