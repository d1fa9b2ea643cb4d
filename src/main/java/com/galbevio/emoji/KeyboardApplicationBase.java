package com.galbevio.emoji;

import android.app.Application;
import android.content.Context;

/**
 * The application base of every process: records the app context and launch versions as soon as
 * the base context is attached, and reads the app's config file (getConfigFileName, in assets)
 * in onCreate.
 */
public abstract class KeyboardApplicationBase extends Application {
    public abstract String getConfigFileName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContext.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfig.load(this, getConfigFileName());
    }
}
