/*
 * Calls onAdReleased on the listener active for an ad name, if there is one. It leaves
 * cachedObjects and activeListeners unchanged.
 */
package com.galbevio.emoji;

public final class ReleasedAdNotifier implements Runnable {
    final SingleInstanceAdapterManager manager;
    final String adName;

    public ReleasedAdNotifier(SingleInstanceAdapterManager manager, String adName) {
        this.manager = manager;
        this.adName = adName;
    }

    public void run() {
        if (this.manager.activeListeners.containsKey(this.adName)) {
            this.manager.activeListeners.get(this.adName).onAdReleased();
        }

    }
}
