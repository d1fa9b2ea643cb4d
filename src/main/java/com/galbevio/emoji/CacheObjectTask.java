/*
 * Puts an object into the manager's cachedObjects under an ad name only when that name has no
 * entry yet, so an existing entry is never replaced; the manager runs it on the main thread.
 */
package com.galbevio.emoji;

final class CacheObjectTask implements Runnable {
    final SingleInstanceAdapterManager manager;
    final String adName;
    final Object object;

    CacheObjectTask(SingleInstanceAdapterManager manager, String adName, Object object) {
        this.manager = manager;
        this.adName = adName;
        this.object = object;
    }

    public void run() {
        if (!this.manager.cachedObjects.containsKey(this.adName)) {
            this.manager.cachedObjects.put(this.adName, this.object);
        }
    }
}
