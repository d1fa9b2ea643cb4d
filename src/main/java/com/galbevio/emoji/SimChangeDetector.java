package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Tells its listeners on each SIM state broadcast whether the SIM changed, by comparing the SIM
 * operator with the one seen before.
 */
public final class SimChangeDetector {
    public interface SimChangeListener {
        void onSimChanged(boolean simChanged, SimChangeDetector detector);
    }

    public final TelephonyManager telephonyManager;
    private final Context context;
    private String simOperator;

    public SimChangeDetector(Context context) {
        this.context = context.getApplicationContext();
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.simOperator = telephonyManager.getSimOperator();
    }

    public void register(final SimChangeListener listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String operator = telephonyManager.getSimOperator();
                boolean changed = !TextUtils.equals(operator, simOperator);
                simOperator = operator;
                listener.onSimChanged(changed, SimChangeDetector.this);
            }
        }, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
    }
}
