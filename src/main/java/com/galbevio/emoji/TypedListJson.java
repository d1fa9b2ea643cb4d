/*
 * Serializes a list of Integers and Strings to a JSON array of one-key objects whose key names the
 * type, and parses such text back. [5, "a"] becomes [{"Integer":5},{"String":"a"}], since the keys
 * come from getSimpleName.
 */
package com.galbevio.emoji;

import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class TypedListJson {
    private final static String tag = "eaz";
    private final static String integerKey = Integer.class.getSimpleName();
    private final static String stringKey = String.class.getSimpleName();

    public static String toJson(List<Object> list) {
        if (list.isEmpty()) {
            // An empty list yields "" rather than "[]"; fromJson("") then fails at end of input
            // and returns an empty list.
            return "";
        }
        StringWriter sw = new StringWriter();
        JsonWriter w = new JsonWriter(sw);
        try {
            w.beginArray();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                w.beginObject();
                // Elements of any other type, null included, become {} and are dropped when read
                // back.
                if (obj instanceof Integer) {
                    w.name(integerKey).value(((Integer) obj).intValue());
                } else if (obj instanceof String) {
                    w.name(stringKey).value((String) obj);
                }
                w.endObject();
            }
            w.endArray();
            return sw.toString();
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(w);
        }
    }

    public static List<Object> fromJson(String str) {
        ArrayList<Object> arrayList = new ArrayList();
        JsonReader r = new JsonReader(new StringReader(str));
        try {
            r.beginArray();
            while (r.hasNext()) {
                r.beginObject();
                while (r.hasNext()) {
                    String name = r.nextName();
                    // Unknown keys are logged and their value skipped; an object with several
                    // known keys adds several elements.
                    if (name.equals(integerKey)) {
                        arrayList.add(Integer.valueOf(r.nextInt()));
                    } else if (name.equals(stringKey)) {
                        arrayList.add(r.nextString());
                    } else {
                        Log.w(tag, "Invalid name: " + name);
                        r.skipValue();
                    }
                }
                r.endObject();
            }
            r.endArray();
            closeQuietly(r);
            return arrayList;
        } catch (IOException e) {
            closeQuietly(r);
            return Collections.emptyList();
        } catch (Throwable th) {
            closeQuietly(r);
            throw th;
        }
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }
}
