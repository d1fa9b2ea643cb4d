package net.vallara.canary;

import android.app.Application;

import com.galbevio.emoji.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Leak watch for released ad objects: each watched object is held weakly, and the ones still
 * reachable are counted each time another one is watched.
 */
public final class Canary {
    public static final RefWatcher refWatcher = new RefWatcher();
    static volatile boolean installed;

    public static void install(Application app, String version, long buildTime) {
        installed = true;
        Logger.debugTagged("Canary", "installed " + version + " (" + buildTime + ") for " + app.getPackageName());
    }

    public static final class RefWatcher {
        private final List<WeakReference<Object>> watched = new ArrayList<>();

        /**
         * Does nothing before install.
         */
        public synchronized void watch(Object object) {
            if (!installed || object == null) {
                return;
            }
            Iterator<WeakReference<Object>> iterator = watched.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().get() == null) {
                    iterator.remove();
                }
            }
            watched.add(new WeakReference<>(object));
            Logger.debugTagged("Canary", "watching " + object.getClass().getSimpleName() + ", still reachable: " + watched.size());
        }
    }
}
