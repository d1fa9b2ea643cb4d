package com.galbevio.emoji;

import android.content.Context;
import android.os.Build;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers: JSON text to plain collections (objects become maps in the text's key order,
 * arrays lists, JSON null null), and the Autopilot's JSON files and request body.
 */
public final class JsonUtils {
    /**
     * @throws IllegalArgumentException when the text is not a JSON object
     */
    public static Map<String, Object> toMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** The JSON text of json (a string or a JSON tree) indented for reading. */
    public static String formatJson(Object json) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json.toString()));
    }

    /** The fields every config request carries: the app, its version and the device. */
    public static JsonObject buildBaseJson(Context context) {
        JsonObject base = new JsonObject();
        base.addProperty("app_package", context.getPackageName());
        base.addProperty("app_version_code", AppVersionTracker.getVersionCode(context));
        base.addProperty("os_version", Build.VERSION.SDK_INT);
        base.addProperty("locale", Locale.getDefault().toString());
        return base;
    }

    /**
     * @throws IllegalArgumentException when the topic has no variations to hand out
     */
    public static void prepareTopic(JsonObject topic) {
        if (!topic.has("variations") || !topic.get("variations").isJsonObject()) {
            throw new IllegalArgumentException("topic without variations: " + topic);
        }
    }

    public static JsonObject readJson(String path) {
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return new JsonObject();
        }
    }

    public static void writeJson(JsonObject json, String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(json.toString());
        }
    }
}
