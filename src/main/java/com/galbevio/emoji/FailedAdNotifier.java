/*
 * Hands an error to the listener currently active for an ad name. It then clears that name's
 * cachedObjects entry if the entry is that listener, and does nothing when no listener is active.
 */
package com.galbevio.emoji;

public final class FailedAdNotifier implements Runnable {
    final SingleInstanceAdapterManager manager;
    final String adName;
    final AdError2 error;

    public FailedAdNotifier(SingleInstanceAdapterManager manager, String adName, AdError2 error) {
        this.manager = manager;
        this.adName = adName;
        this.error = error;
    }

    public void run() {
        if (this.manager.activeListeners.containsKey(this.adName)) {
            this.manager.activeListeners.get(this.adName).onAdFailed(this.error);
            this.manager.removeCachedObject(this.adName, this.manager.activeListeners.get(this.adName));
        }

    }
}
