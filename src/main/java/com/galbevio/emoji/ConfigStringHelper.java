/*
 * Reads a config string by key, passing an empty string as default.
 */
package com.galbevio.emoji;

public final class ConfigStringHelper {
    public static String get(String key) {
        return ConfigStore.getInstance().getString(key, "");
    }
}
