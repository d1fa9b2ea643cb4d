package com.galbevio.emoji;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Firebase set-up of a process: initialises the default Firebase app and records the project name
 * the process was set up with. Its config values are read through RemoteConfig.
 */
public final class FirebaseConfig {
    public static String projectName;

    public static void init(Context context, String name) {
        FirebaseApp.initializeApp(context);
        projectName = name;
    }
}
