package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Notices the home key: the system closes its dialogs with the reason "homekey" when it is
 * pressed, and homeKeyPressed is then set.
 */
public final class HomeKeyReceiver {
    public final Context context;
    public final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    public BroadcastReceiver broadcastReceiver;
    public boolean homeKeyPressed;

    public HomeKeyReceiver(Context context) {
        this.context = context;
    }

    public static final class Receiver extends BroadcastReceiver {
        private final HomeKeyReceiver owner;

        public Receiver(HomeKeyReceiver owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) && "homekey".equals(intent.getStringExtra("reason"))) {
                owner.homeKeyPressed = true;
            }
        }
    }
}
