// Stand-in for display.io SDK 2.0 (io.display.sdk.ConnectivityReceiver, flattened into this package as SdkReceiver): tells the controller when
// network connectivity changes.
package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class SdkReceiver extends BroadcastReceiver {
    public interface Callback {
        void onNetworkChanged(boolean connected);
    }

    private final Callback callback;

    public SdkReceiver(Context context, Callback callback) {
        this.callback = callback;
        context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        callback.onNetworkChanged(info != null && info.isConnected());
    }
}
