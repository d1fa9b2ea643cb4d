/*
 * Static front for ad configuration. The typed getters read from the ConfigProvider installed by
 * setProvider. While none is set they fall back to the caller's default, an empty map, or 0.1f for
 * floats, and reload and setValue do nothing. The remote and default config maps are replaced
 * whole by their setters, which ignore null. Listeners added here hear provider changes through an
 * AllListeners forwarder attached to each provider passed to setProvider.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AdsConfig {
    private static Map<String, ?> defaultConfig;
    private static final ArrayList<Callback2> listeners;
    /**
     * Each method reads this volatile field once into a local, so the null check and the call use
     * the same provider even if setProvider runs in between.
     */
    private static volatile ConfigProvider provider;
    private static Map<String, ?> remoteConfig;

    static {
        defaultConfig = new HashMap<>();
        remoteConfig = new HashMap<>();
        listeners = new ArrayList<>();
    }

    public static int getInt(int defaultValue, String... keys) {
        ConfigProvider current = provider;
        if (current == null) {
            return defaultValue;
        }

        return current.getInt(defaultValue, keys);
    }


    public static String getTrimmedString(String defaultValue, String... keys) {
        ConfigProvider current = provider;
        if (current == null) {
            return defaultValue;
        }

        return current.getString(defaultValue, keys).trim();
    }

    public static String getRemoteString(String key) {
        String val;
        try {
            // A value that is not a String throws ClassCastException, which is reported and turned
            // into ""; a key with no entry is not mapped to "" and yields whatever the map's get
            // returns.
            val = (String) remoteConfig.get(key);
        } catch (Throwable t) {
            try {
                CrashReporter.getInstance().logException(t);
            } catch (Throwable ignored) {
            }
            val = "";
        }
        return val;
    }

    public static Map<String , ?> getMap(String... keys) {
        ConfigProvider current = provider;
        if (current == null) {
            // A new empty map on each call, so a caller writing into it changes nothing shared.
            return new HashMap<>();
        }

        return current.getMap(keys);
    }

    public static void reloadConfig() {
        ConfigProvider current = provider;
        if (current != null) {
            current.reload();
        }
    }

    public static void addListener(Callback2 listener) {
        synchronized(listeners) {
            // Listeners equal to one already held are not added again.
            if( !listeners.contains(listener) ) {
                listeners.add(listener);
            }
        }
    }

    public static void setProvider(ConfigProvider provider) {
        AdsConfig.provider = provider;
        if( provider != null) {
            provider.addListener(new AllListeners());
        }
    }

    public static void setValue(String key, Object value) {
        ConfigProvider current = provider;
        if( current != null) {
            current.setValue(key, value);
        }
    }

    public static void setDefaultConfig(Map<String, ?> map) {
        if ( map != null ) {
            defaultConfig = map;
        }
    }

    public static boolean getBoolean(boolean defaultValue, String... keys) {
        ConfigProvider current = provider;
        if (current == null) {
            return defaultValue;
        }

        return current.getBoolean(defaultValue, keys);
    }

    public static float getFloat(String... keys) {
        ConfigProvider current = provider;
        if (current == null) {
            // With no provider the float fallback is 0.1f for every key; TridentLogManager's
            // request sampling rate gets this value in that case.
            return 0.1f;
        }

        return current.getFloat(keys);
    }

    public static Map<String , ?> getDefaultConfig() {
        return defaultConfig;
    }

    public static void removeListener(Callback2 listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    public static void setRemoteConfig(Map<String , ?> remoteConfigMap) {
        if ( remoteConfigMap != null ) {
            remoteConfig = remoteConfigMap;
        }
    }

    public static String getAcbAdsConfig() {
        return AdsConfig.getRemoteString("acbads");
    }

    private static final class AllListeners implements Callback2 {
        @Override
        public void onChanged() {
            ArrayList<Callback2> listenersCopy;
            synchronized (listeners) {
                // Listeners are called on a snapshot taken under the lock. A listener may
                // therefore add or remove listeners during onChanged without a
                // ConcurrentModificationException, and the lock is not held while calling out.
                listenersCopy = new ArrayList<>(listeners);
            }
            for(Callback2 listener : listenersCopy) {
                listener.onChanged();
            }
        }
    }
}
