/*
 * Reads typed values from nested string-keyed maps, such as parsed config, by following a path of
 * keys. resolvePath walks the maps and each getter converts what it finds. The number and boolean
 * getters return the given default for missing, mismatched or unparseable values, logging parse
 * and runtime failures. getString, getList and getMap return null instead.
 */
package com.galbevio.emoji;

import java.util.List;
import java.util.Map;

public final class MapValues
{
    public static float getFloat(Map<String, ?> map, float defaultValue, String... path)
    {
        try {
            Object valueInPath = resolvePath(map, path);
            if (valueInPath != null) {
                // Float, Integer and Double are accepted as they are, and numeric text after
                // trimming. Long or any other type falls to the default.
                if ((valueInPath instanceof Float)) return ((Float)valueInPath).floatValue();
                if ((valueInPath instanceof Integer)) return ((Integer)valueInPath).floatValue();
                if ((valueInPath instanceof Double)) return ((Double)valueInPath).floatValue();
                if ((valueInPath instanceof String)) {
                    try {
                        return Float.parseFloat(((String)valueInPath).trim());
                    }
                    catch (NumberFormatException e) {
                        try
                        {
                            CrashReporter.getInstance().logException(e);
                        } catch (Throwable t) {}
                    }
                }
            }
        }
        catch (RuntimeException e) {
            try
            {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable t) {}
        }
        return defaultValue;
    }

    public static int getInt(Map<String, ?> map, int defaultValue, String... path)
    {
        try {
            Object valueInPath = resolvePath(map, path);
            if (valueInPath != null) {
                // Doubles and floats truncate toward zero: 3.9 gives 3 and -3.9 gives -3.
                if ((valueInPath instanceof Integer))
                    return ((Integer)valueInPath).intValue();
                if ((valueInPath instanceof Double))
                    return ((Double)valueInPath).intValue();
                if ((valueInPath instanceof Float))
                    return ((Float)valueInPath).intValue();
                if ((valueInPath instanceof String))
                    try {
                        // Text must be a whole number: " 42 " gives 42, while "4.5" fails to parse
                        // and yields the default.
                        return Integer.parseInt(((String)valueInPath).trim());
                    }
                    catch (NumberFormatException e)
                    {
                        try
                        {
                            CrashReporter.getInstance().logException(e);
                        } catch (Throwable t) {}
                    }
            }
        }
        catch (RuntimeException e) {
            try
            {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable t) {}
        }

        return defaultValue;
    }

    public static String getStringOrDefault(Map<String, ?> map, String defaultValue, String... path)
    {
        // A null from getString (a missing value, or one that is neither a string nor a number)
        // becomes the default. An empty string is returned as is.
        String getStrering = getString(map, path);
        if (getStrering == null) {
            return defaultValue;
        }
        return getStrering;
    }

    public static String getString(Map<String, ?> map, String... path)
    {
        Object valueInPath = resolvePath(map, path);
        if (valueInPath != null) {
            if ((valueInPath instanceof String))
                return (String)valueInPath;
            // Numbers become text via String.valueOf, so Double 2.0 gives "2.0" and Integer 2
            // gives "2". Booleans are not converted.
            if (((valueInPath instanceof Integer)) || ((valueInPath instanceof Double)) || ((valueInPath instanceof Float)))
                return String.valueOf(valueInPath);
        }
        return null;
    }

    public static boolean getBoolean(Map<String, ?> map, boolean defaultValue, String... path)
    {
        try {
            Object valueInPath = resolvePath(map, path);
            // Only a real Boolean counts; the text "true" yields the default.
            if ((valueInPath != null) && ((valueInPath instanceof Boolean)))
                return ((Boolean)valueInPath).booleanValue();
        }
        catch (RuntimeException e) {
            try
            {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable t) {}
        }
        return defaultValue;
    }

    public static List<?> getList(Map<String, ?> map, String... path)
    {
        Object valueInPath = resolvePath(map, path);
        if ((valueInPath == null) || (!(valueInPath instanceof List))) {
            return null;
        }
        return (List)valueInPath;
    }

    public static Map<String, ?> getMap(Map<String, ?> map, String... path)
    {
        Object valueInPath = resolvePath(map, path);
        if ((valueInPath == null) || (!(valueInPath instanceof Map))) {
            return null;
        }
        // The returned map is the one stored in the input, not a copy.
        return (Map)valueInPath;
    }

    /**
     * Walks the path one key at a time: with {a:{b:5}}, the path a,b goes to the inner map and
     * then to 5. A missing key, or a non-map value before the last key, gives null, so a,b,c gives
     * null. A null or empty map gives null, and an empty path returns the map itself.
     */
    private static Object resolvePath(Map<String, ?> map, String... path)
    {
        if ((map == null) || (map.isEmpty())) {
            return null;
        }
        Object value = map;
        int pathStep = 0;
        for (String key : path) {
            // value is a Map here: it starts as the input map, and the check below rejects
            // anything else before the next key is read.
            value = ((Map)value).get(key);

            if (++pathStep == path.length) {
                break;
            }

            if ((value == null) || (!(value instanceof Map))) {
                value = null;
                break;
            }
        }

        return value;
    }
}
