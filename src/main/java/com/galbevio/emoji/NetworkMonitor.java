package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity once a listener is added: every change goes to the state listeners, and a
 * change to connected also to the network listeners. networkState is 1 while disconnected and 2
 * while connected (0 before the first change).
 */
public final class NetworkMonitor {
    private static final NetworkMonitor instance = new NetworkMonitor();
    private final List<NetworkListener> networkListeners = new ArrayList<>();
    private final List<NetworkStateListener> stateListeners = new ArrayList<>();
    private boolean registered;
    public volatile int networkState;

    public interface NetworkListener {
        void onNetworkAvailable();
    }

    public interface NetworkStateListener {
        void onStateChanged();
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public synchronized void addNetworkListener(NetworkListener listener) {
        networkListeners.add(listener);
        register();
    }

    public synchronized void addStateListener(NetworkStateListener listener) {
        stateListeners.add(listener);
        register();
    }

    private void register() {
        if (registered) {
            return;
        }
        registered = true;
        AppContext.get().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                boolean connected = info != null && info.isConnected();
                networkState = connected ? 2 : 1;
                List<NetworkStateListener> states;
                List<NetworkListener> networks;
                synchronized (NetworkMonitor.this) {
                    states = new ArrayList<>(stateListeners);
                    networks = new ArrayList<>(networkListeners);
                }
                for (NetworkStateListener listener : states) {
                    listener.onStateChanged();
                }
                if (connected) {
                    for (NetworkListener listener : networks) {
                        listener.onNetworkAvailable();
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
