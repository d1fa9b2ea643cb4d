/*
 * Hands one batch of ads to the loader's listener when run on the loader's handler, or destroys
 * the batch if the loader has no listener or is destroyed.
 */
package com.galbevio.emoji;

import java.util.List;

final class AdDispatchTask implements Runnable {
    final AdLoader loader;
    final List ads;

    AdDispatchTask(final AdLoader iLoader, final List list) {
        this.loader = iLoader;
        this.ads = list;
    }

    public final void run() {
        if (this.loader.listener == null || this.loader.destroyed) {
            AdLoader.releaseAds(this.ads);
            return;
        }
        this.loader.listener.onAdsLoaded(this.ads);
    }
}
