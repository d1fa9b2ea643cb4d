/*
 * Lazily creates one shared Handler bound to the application's main looper, which lets any thread
 * post work to the main thread. Creation uses double-checked locking on the volatile instance.
 */
package com.galbevio.emoji;

import android.os.Handler;

public final class MainHandler {
    private static volatile MainHandler instance;
    public Handler mainHandler;

    private MainHandler() {
        this.mainHandler = new Handler(AppContext.getContext().getMainLooper());
    }

    // Singleton
    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }
}
