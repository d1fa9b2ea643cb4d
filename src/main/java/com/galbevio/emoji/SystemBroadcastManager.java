/*
 * Lazily created singleton that shares one screen on/off receiver and one connectivity receiver
 * among lists of listeners. Adds and removals are posted to the worker handler, and both receivers
 * are registered with that handler. So list changes and broadcast delivery in these paths run on
 * its thread one at a time. A receiver is registered when the first listener of its kind arrives.
 * The screen receiver is unregistered once no screen listeners remain, and a later add registers a
 * fresh one.
 */
package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public final class SystemBroadcastManager {
    private static SystemBroadcastManager instance;
    private BroadcastReceiver screenReceiver;
    private List<ScreenListener> screenListeners;
    /**
     * Package-visible so ConnectivityRegistrar can create and register the receiver and add to the
     * list.
     */
    List<ConnectivityListener> connectivityListeners;
    BroadcastReceiver connectivityReceiver;

    private SystemBroadcastManager() {
        super();

        connectivityListeners = new ArrayList<>();
        screenListeners = new ArrayList<>();
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static SystemBroadcastManager getInstance() {
        if (instance == null) {
            instance = new SystemBroadcastManager();
        }
        return instance;
    }

    public final void addScreenListener(final ScreenListener listener) {
        HandlerHub.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public void run() {

                // Registers before the first listener is added. If registration fails, it is
                // reported and the listener is still added, so later adds see a non-empty list and
                // do not retry.
                if (screenListeners.isEmpty()) {

                    IntentFilter iFilter = new IntentFilter();
                    iFilter.addAction(Intent.ACTION_SCREEN_ON);
                    iFilter.addAction(Intent.ACTION_SCREEN_OFF);
                    screenReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) || Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                                for (final ScreenListener screenListener : screenListeners) {
                                    screenListener.onScreenChanged();
                                }
                            }
                        }
                    };

                    try {
                        AppContexts.getContext().registerReceiver(screenReceiver,
                                iFilter, null, HandlerHub.InstanceHolder.getInstance().workerHandler);
                    } catch (Throwable t) {
                        try {
                            CrashReporter.getInstance().logException(t);
                        } catch (Throwable ignored) {
                        }
                    }
                }

                if (!screenListeners.contains(listener)) {
                    screenListeners.add(listener);
                }
            }
        });
    }

    public final void addConnectivityListener(ConnectivityListener listener) {
        HandlerHub.InstanceHolder.getInstance().workerHandler.post(new ConnectivityRegistrar(this, listener));
    }

    public final void removeScreenListener(final ScreenListener listener) {
        HandlerHub.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (screenListeners.contains(listener)) {
                    screenListeners.remove(listener);
                }

                // Runs whenever the list is empty after removal, even if the listener was never
                // present. Any exception from unregisterReceiver, such as for a receiver that is
                // not registered, is reported and swallowed.
                if (screenListeners.size() == 0) {
                    try {
                        AppContexts.getContext().unregisterReceiver(screenReceiver);
                    } catch (Throwable t) {
                        try {
                            CrashReporter.getInstance().logException(t);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        });
    }

    public interface ConnectivityListener {
        void onConnectivityChanged();
    }

    public interface ScreenListener {
        void onScreenChanged();
    }
}
