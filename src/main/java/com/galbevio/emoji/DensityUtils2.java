package com.galbevio.emoji;

import android.graphics.Color;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Map;

/**
 * Reads theme values (numbers, colours, nested map paths) out of the maps parsed from theme
 * style files, and reads and writes those files as YAML.
 */
public final class DensityUtils2 {

    private DensityUtils2() {
    }

    /** Follows the key path through nested maps; null when any step is missing. */
    public static Object getValue(Map map, String[] path) {
        Object current = map;
        if (path == null) {
            return null;
        }
        for (String key : path) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map) current).get(key);
        }
        return current;
    }

    public static Object getByPath(Map map, String[] path) {
        return getValue(map, path);
    }

    public static <T> T getValueOrDefault(T defaultValue, Map map, String... path) {
        Object value = getValue(map, path);
        return value == null ? defaultValue : (T) value;
    }

    /** A Number as is; text with a trailing "p" dropped, "%" read as a fraction; otherwise 0. */
    public static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value == null) {
            return 0;
        }
        String text = value.toString().trim();
        if (text.endsWith("p")) {
            text = text.substring(0, text.length() - 1);
        }
        if (text.endsWith("%")) {
            return Float.parseFloat(text.substring(0, text.length() - 1)) / 100f;
        }
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "#rrggbb" / "#aarrggbb" / colour names through Color.parseColor; numbers as ARGB ints. */
    public static int toColor(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value.toString().trim();
        try {
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            try {
                return (int) Long.parseLong(text.startsWith("0x") ? text.substring(2) : text, 16);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    public static int asInt(Object value) {
        return asInt(value, 0);
    }

    public static int asInt(Object value, int defaultValue) {
        return value == null ? defaultValue : toNumber(value).intValue();
    }

    public static float asFloat(Object value) {
        return asFloat(value, 0f);
    }

    public static float asFloat(Object value, float defaultValue) {
        return value == null ? defaultValue : toNumber(value).floatValue();
    }

    public static String asString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static int asColor(Object value) {
        return toColor(value);
    }

    public static Float toFloat(Object value, Float defaultValue) {
        return value == null ? defaultValue : toNumber(value).floatValue();
    }

    public static Float parseFloat(Object value, Float defaultValue) {
        return toFloat(value, defaultValue);
    }

    /** Colour text ("#...") reads as a colour, other text and numbers as whole numbers. */
    public static Integer parseInteger(Object value, Integer defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value.toString().trim();
        if (text.startsWith("#")) {
            return toColor(text);
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return toColor(text);
        }
    }

    public static float getOrDefault(String value, float defaultValue) {
        return value == null ? defaultValue : toNumber(value).floatValue();
    }

    public static int getOrDefaultInt(String value, int defaultValue) {
        return value == null ? defaultValue : parseInteger(value, defaultValue);
    }

    /** Theme sizes are given in the keyboard's own pixels; a missing value counts as 0. */
    public static float scaleDimension(Float value) {
        return value == null ? 0f : value;
    }

    public static float unscaled(float value) {
        return value;
    }

    /** Parses YAML into a map; an empty document gives an empty map. */
    public static Map loadYaml(InputStream inputStream, Boolean unused) {
        Object loaded = new Yaml().load(inputStream);
        return loaded instanceof Map ? (Map) loaded : new java.util.LinkedHashMap();
    }

    public static void dumpYaml(Map map, String filePath) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Writer writer = new FileWriter(filePath);
        try {
            new Yaml(options).dump(map, writer);
        } finally {
            writer.close();
        }
    }
}
