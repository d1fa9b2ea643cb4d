/*
 * Forwards Android activity lifecycle events to ActivityListener subclasses. The tracker takes the
 * Application from any Context and, on API 14 or higher, creates a LifecycleRegistrar for it.
 * register then wraps a listener in Application.ActivityLifecycleCallbacks and registers that
 * wrapper with the Application. On older API levels no registrar exists and every register call
 * returns false.
 */
package com.galbevio.emoji;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class ActivityLifecycleTracker {
    private final Application application;
    /**
     * Stays null below API 14, which register relies on to report false.
     */
    public ActivityLifecycleTracker.LifecycleRegistrar registrar;

    public ActivityLifecycleTracker(Context context) {
        this.application = (Application) context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.registrar = new ActivityLifecycleTracker.LifecycleRegistrar(this.application);
        }

    }

    /**
     * Returns true only when a registrar exists and it registered the listener.
     */
    public final boolean register(ActivityListener listener) {
        return this.registrar != null && this.registrar.register(listener);
    }

    public static final class LifecycleRegistrar {
        /**
         * Holds every callback wrapper this registrar has registered with the Application.
         */
        public final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();
        public final Application application;

        LifecycleRegistrar(Application application) {
            this.application = application;
        }

        /**
         * Each call builds and registers a new wrapper, so registering the same listener twice
         * delivers each event to it twice. Returns false without registering when no Application
         * is held.
         */
        @TargetApi(14)
        final boolean register(final ActivityListener listener) {
            if (this.application == null) {
                return false;
            } else {
                // Only create, start, resume, pause and stop are forwarded; the destroy and
                // save-instance-state callbacks are empty.
                Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        listener.onCreate(activity);
                    }

                    @Override
                    public final void onActivityDestroyed(Activity activity) {
                    }

                    @Override
                    public final void onActivityPaused(Activity activity) {
                        listener.onPause(activity);
                    }

                    @Override
                    public final void onActivityResumed(Activity activity) {
                        listener.onResume(activity);
                    }

                    @Override
                    public final void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public final void onActivityStarted(Activity activity) {
                        listener.onStart(activity);
                    }

                    @Override
                    public final void onActivityStopped(Activity activity) {
                        listener.onStop(activity);
                    }
                };
                this.application.registerActivityLifecycleCallbacks(callback);
                this.callbacks.add(callback);
                return true;
            }
        }
    }

    /**
     * Every hook is an empty method, so a subclass overrides only the events it needs.
     */
    public abstract static class ActivityListener {
        public void onCreate(Activity activity) {
        }

        public void onResume(Activity activity) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onStart(Activity activity) {
        }
    }
}
