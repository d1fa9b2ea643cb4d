/*
 * Lazily created singleton whose construction registers a receiver for ACTION_USER_PRESENT on the
 * application context.
 */
package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class UserPresentMonitor {

    private static volatile UserPresentMonitor instance;

    private UserPresentMonitor() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                }
            }
        };
        AppContext.get().registerReceiver(userPresentReceiver, intentFilter);
    }

    public static UserPresentMonitor getInstance() {
        if (instance == null) {
            // Synchronizes on UnlockScreenManager.class, the same monitor that class's getInstance
            // uses, so creating either singleton waits while the other is being created.
            synchronized (UnlockScreenManager.class) {
                if (instance == null) {
                    instance = new UserPresentMonitor();
                }
            }
        }
        return instance;
    }
}
