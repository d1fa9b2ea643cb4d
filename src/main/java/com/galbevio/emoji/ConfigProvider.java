package com.galbevio.emoji;

import java.util.Map;

/**
 * Read access to the ad config by key path, as AdsConfig forwards it.
 */
public interface ConfigProvider {
    int getInt(int defaultValue, String... keys);

    String getString(String defaultValue, String... keys);

    Map<String, ?> getMap(String... keys);

    boolean getBoolean(boolean defaultValue, String... keys);

    float getFloat(String... keys);

    void reload();

    void addListener(Callback2 listener);

    void setValue(String key, Object value);
}
