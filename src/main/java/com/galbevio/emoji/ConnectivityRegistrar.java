/*
 * Runs on the worker handler after SystemBroadcastManager.addConnectivityListener posts it. Before
 * the first listener is added, it registers one shared CONNECTIVITY_ACTION receiver, and then it
 * appends the listener if the list doesn't already hold it. The receiver's callbacks also run on
 * the worker handler. Each broadcast is forwarded to every listener in the manager's list.
 */
package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public final class ConnectivityRegistrar implements Runnable {

    final SystemBroadcastManager manager;
    final SystemBroadcastManager.ConnectivityListener listener;

    public ConnectivityRegistrar(
            SystemBroadcastManager manager,
            SystemBroadcastManager.ConnectivityListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public final void run() {
        // The emptiness test must come before the listener is added, or it could never be true. If
        // registration throws, the failure is reported and the listener is still added. Later
        // listeners then see a non-empty list, so registration is not retried.
        if (manager.connectivityListeners.isEmpty()) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            this.manager.connectivityReceiver = new BroadcastReceiver() {
                public final void onReceive(Context context, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        for (SystemBroadcastManager.ConnectivityListener mConnectivityListener
                                : ConnectivityRegistrar.this.manager.connectivityListeners) {
                            mConnectivityListener.onConnectivityChanged();
                        }
                    }
                }
            };
            try {
                AppContexts.getContext().registerReceiver(manager.connectivityReceiver,
                        iFilter, null, HandlerHub.InstanceHolder.getInstance().workerHandler);
            } catch (Throwable t) {
                try {
                    CrashReporter.getInstance().logException(t);
                } catch (Throwable ignored) {
                }
            }
        }
        if (!this.manager.connectivityListeners.contains(listener)) {
            this.manager.connectivityListeners.add(listener);
        }
    }
}
