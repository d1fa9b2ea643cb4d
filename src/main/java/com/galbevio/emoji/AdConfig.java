package com.galbevio.emoji;

import android.app.Application;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad library's config: the shipped raw config, with the placements of raw/app under
 * "adPlacements". The name, remote address, signature values and ids it is given are not kept:
 * nothing here fetches or verifies a remote copy, so the shipped config is the one in force.
 */
public final class AdConfig implements ConfigProvider {
    private final Application app;
    private final int rawId;
    private final JSONObject placements;
    private final List<Callback2> listeners = new ArrayList<>();
    private volatile Map<String, Object> config;

    public AdConfig(Application app, String name, int rawId, String url, String signature, String sigKv,
                    Integer goldeneyeId, Integer capacityId, String buildNumber, JSONObject placements) {
        this.app = app;
        this.rawId = rawId;
        this.placements = placements;
        this.config = read();
    }

    private Map<String, Object> read() {
        Map<String, Object> map = new HashMap<>();
        byte[] bytes = ResourceReader.readRaw(app, rawId);
        if (bytes != null) {
            Map<String, ?> shipped = JsonUtils.toMap(new String(bytes));
            if (shipped != null) {
                map.putAll(shipped);
            }
        }
        if (placements != null) {
            map.put("adPlacements", JsonUtils.toMap(placements.toString()));
        }
        return map;
    }

    @Override
    public int getInt(int defaultValue, String... keys) {
        return MapValues.getInt(config, defaultValue, keys);
    }

    @Override
    public String getString(String defaultValue, String... keys) {
        return MapValues.getStringOrDefault(config, defaultValue, keys);
    }

    /**
     * An empty map when the path holds none.
     */
    @Override
    public Map<String, ?> getMap(String... keys) {
        Map<String, ?> map = MapValues.getMap(config, keys);
        return map != null ? map : new HashMap<String, Object>();
    }

    @Override
    public boolean getBoolean(boolean defaultValue, String... keys) {
        return MapValues.getBoolean(config, defaultValue, keys);
    }

    /**
     * 0.1 when the path holds no number.
     */
    @Override
    public float getFloat(String... keys) {
        return MapValues.getFloat(config, 0.1f, keys);
    }

    /**
     * Reads the shipped config again and tells the listeners.
     */
    @Override
    public void reload() {
        config = read();
        List<Callback2> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Callback2 listener : copy) {
            listener.onChanged();
        }
    }

    @Override
    public void addListener(Callback2 listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void setValue(String key, Object value) {
        Map<String, Object> copy = new HashMap<>(config);
        copy.put(key, value);
        config = copy;
    }
}
