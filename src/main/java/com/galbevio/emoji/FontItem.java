/*
 * Plain mutable record of a font's name, file path, selection and install flags, and JSON.
 */
package com.galbevio.emoji;

import org.json.JSONObject;

public final class FontItem {
    public String name;
    public boolean selected;
    public String path;
    public boolean installed;
    public JSONObject json;

}
