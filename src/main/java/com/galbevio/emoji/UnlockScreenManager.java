/*
 * Counts screen unlocks and forwards each one to a single optional listener. The lazily created
 * singleton registers its receiver for ACTION_USER_PRESENT on the application context when first
 * built, so getInstance must be called once before counting starts. The receiver increments
 * "unlockCount" in the default preference store, logs an event, then calls the listener.
 */
package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class UnlockScreenManager {

    private static volatile UnlockScreenManager instance;

    public interface UnlockListener {
        boolean onUnlock();
    }

    /**
     * Public and single-valued: assigning it replaces any previous listener, and onUnlock's result
     * is not used.
     */
    public UnlockListener listener;
    private BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                // Starts from 1 when absent, so the first unlock reads 1 and stores 2.
                int unlockCount = PreferenceStore.getInstance().getInt("unlockCount", 1);
                Logger.debugTagged("UnlockScreenManager", "unlockCount: " + unlockCount);
                PreferenceStore.getInstance().putInt("unlockCount", unlockCount + 1);
                EventLogger2.logEvent("BROADCAST_RECEIVED_USER_PRESENT");

                if (null != UnlockScreenManager.this.listener) {
                    UnlockScreenManager.this.listener.onUnlock();
                }
            }
        }
    };

    private UnlockScreenManager() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        AppContext.get().registerReceiver(userPresentReceiver, intentFilter);
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static UnlockScreenManager getInstance() {
        if (instance == null) {
            synchronized (UnlockScreenManager.class) {
                if (instance == null) {
                    instance = new UnlockScreenManager();
                }
            }
        }
        return instance;
    }
}
