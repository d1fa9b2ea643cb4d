// Stand-in for Firebase core (com.google.firebase.FirebaseApp), an outside service: initializeApp
// creates the one default app for the context and returns it; nothing connects anywhere.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }
}
