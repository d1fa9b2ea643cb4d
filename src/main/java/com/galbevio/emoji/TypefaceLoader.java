/*
 * Resolves a Typeface from a style name or a font path. The four built-in style names return
 * system default styles without loading anything. Any other style loads the font from assets when
 * fontSrc is "fromAsset", or from a file otherwise, and caches each success by path in a table
 * created on first use. A null style or path, a missing file or a load error returns
 * Typeface.DEFAULT, which is not cached, so a failing path is tried again on every call.
 */
package com.galbevio.emoji;

import android.graphics.Typeface;

import java.io.File;
import java.util.Hashtable;

public final class TypefaceLoader {
    private static Hashtable<String, Typeface> typefaceCache = null;

    public static Typeface loadTypeface(String fontSrc, String fontStyle, String fontPath) {
        if (typefaceCache == null)
            typefaceCache = new Hashtable<String, Typeface>();
        if (fontStyle != null && fontPath != null) {
            // Style names are checked before the cache, so the font path is ignored for them;
            // defaultFromStyle values 0 to 3 are NORMAL, BOLD, ITALIC and BOLD_ITALIC.
            if (fontStyle.equals("normal"))
                return Typeface.defaultFromStyle(0);
            if (fontStyle.equals("bold"))
                return Typeface.defaultFromStyle(1);
            if (fontStyle.equals("italic"))
                return Typeface.defaultFromStyle(2);
            if (fontStyle.equals("boldItalic"))
                return Typeface.defaultFromStyle(3);
            // The cache key is the path alone, so the same path loaded from assets and from a file
            // shares one entry.
            Typeface cachedTypeface = typefaceCache.get(fontPath);
            if (cachedTypeface != null) {
                return cachedTypeface;
            }
            Typeface typeface = null;
            // fontSrc must not be null here, because equals is called on it outside the try block.
            if (fontSrc.equals("fromAsset")) {
                try {
                    typeface = Typeface.createFromAsset(AppContext.get().getAssets(), fontPath);
                } catch (Exception exception) {
                    Logger.logError((new StringBuilder("font ")).append(fontStyle).append(" getFromFile ").append(fontPath).append(" failed").toString());
                }
            } else {
                File file = new File(fontPath);
                // A missing file skips loading and logs nothing.
                if (file.exists()) {
                    try {
                        typeface = Typeface.createFromFile(fontPath);
                    } catch (Exception exception1) {
                        Logger.logError((new StringBuilder("font ")).append(fontStyle).append(" getFromFile ").append(fontPath).append(" failed").toString());
                    }
                }
            }
            if (typeface != null) {
                typefaceCache.put(fontPath, typeface);
                return typeface;
            } else {
                return Typeface.DEFAULT;
            }
        }
        return Typeface.DEFAULT;
    }
}
