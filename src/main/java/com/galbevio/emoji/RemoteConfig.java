package com.galbevio.emoji;

import android.content.Context;

import org.yaml.snakeyaml.Yaml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration, read from the config file the application names (YAML, which also
 * reads plain JSON). Values are found by a path of keys through nested maps; a missing path or a
 * value of another type gives the caller's default.
 */
public final class RemoteConfig {
    private static Map<String, Object> config = Collections.emptyMap();
    private static Context appContext;
    private static String configFileName;

    /**
     * Reads the asset fileName; a missing or unreadable file leaves the config as it was. Announces
     * hs.commons.config.CONFIG_LOAD_FINISHED either way.
     */
    public static void load(Context context, String fileName) {
        appContext = context;
        configFileName = fileName;
        refresh();
        EventBus.post("hs.commons.config.CONFIG_LOAD_FINISHED");
    }

    /** Reads the config file named at load again. */
    @SuppressWarnings("unchecked")
    public static void refresh() {
        String fileName = configFileName;
        try (InputStream in = appContext.getAssets().open(fileName)) {
            Object loaded = new Yaml().load(in);
            if (loaded instanceof Map) {
                config = (Map<String, Object>) loaded;
            }
        } catch (Exception e) {
            Logger.errorTagged("RemoteConfig", "config " + fileName + " not read: " + e);
        }
    }

    public static Object getValue(String... path) {
        Object node = config;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    public static boolean getBoolean(boolean defaultValue, String... path) {
        Object value = getValue(path);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    public static int getInt(int defaultValue, String... path) {
        Number value = getNumber(path);
        return value == null ? defaultValue : value.intValue();
    }

    public static long getLong(long defaultValue, String... path) {
        Number value = getNumber(path);
        return value == null ? defaultValue : value.longValue();
    }

    public static float getFloat(float defaultValue, String... path) {
        Number value = getNumber(path);
        return value == null ? defaultValue : value.floatValue();
    }

    public static String getString(String defaultValue, String... path) {
        Object value = getValue(path);
        return value == null || value instanceof Map || value instanceof List ? defaultValue : String.valueOf(value);
    }

    /** An absent list is empty. */
    public static List<?> getList(String... path) {
        Object value = getValue(path);
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    public static List<String> getStringList(String... path) {
        List<String> strings = new ArrayList<>();
        for (Object item : getList(path)) {
            strings.add(String.valueOf(item));
        }
        return strings;
    }

    /** An absent map is empty. */
    public static Map<String, ?> getMap(String... path) {
        Object value = getValue(path);
        return value instanceof Map ? (Map<String, ?>) value : Collections.<String, Object>emptyMap();
    }

    public static int getUserLevel() {
        return getInt(0, "libCommons", "UserLevel");
    }

    private static Number getNumber(String... path) {
        Object value = getValue(path);
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
