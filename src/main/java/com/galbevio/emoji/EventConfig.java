package com.galbevio.emoji;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The event config asset: the whole file as configJson, and the events the app may record
 * ("app_events", each a dict with its "name"). appEvents stays null when the asset is missing or
 * not valid JSON.
 */
public final class EventConfig {
    private static Application application;

    public JsonDict configJson = new JsonDict();
    public List<JsonDict> appEvents;

    public static void init(Application app) {
        application = app;
    }

    public EventConfig(String assetName) {
        try (InputStream in = application.getAssets().open(assetName)) {
            JSONObject json = new JSONObject(StreamUtils.readStream(in, java.nio.charset.Charset.forName("UTF-8")));
            configJson = new JsonDict(json);
            JSONArray events = json.getJSONArray("app_events");
            List<JsonDict> list = new ArrayList<>();
            for (int i = 0; i < events.length(); i++) {
                list.add(new JsonDict(events.getJSONObject(i)));
            }
            appEvents = list;
        } catch (Exception e) {
            LogUtil.log(application, "libAutoPilot-ConfigFile invalid: " + e);
        }
    }
}
