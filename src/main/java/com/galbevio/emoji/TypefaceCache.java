/*
 * Resolves a FontSpec to a Typeface. Asset fonts are loaded from the fonts folder once per name
 * and kept in a static map, and the style argument does not apply to them. The Roboto names are
 * created as system fonts on each call with the requested style.
 */
package com.galbevio.emoji;

import android.graphics.Typeface;

import java.util.HashMap;

public final class TypefaceCache {
  private static HashMap<String, Typeface> typefaceCache = new HashMap<>();

  /*
   * Loads bundled fonts from assets (cached) and system fonts by family name.
   */
  public static Typeface getTypeface(FontSpec fontSpec, int style) {
    String path = fontSpec.fontName;
    Typeface typeface;
    if (fontSpec.fromAssets) {
      typeface = typefaceCache.get(path);
      if (typeface == null) {
        try {
          typeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/" + path);
        } catch (Exception e) {
          // A font that fails to load is cached as Typeface.DEFAULT, so later calls for that name
          // return the default without retrying.
          typeface = Typeface.DEFAULT;
        }
        typefaceCache.put(path, typeface);
      }
    } else {
      typeface = Typeface.create(path, style);
    }
    return typeface;
  }

  /**
   * A font name; the Roboto variants are system fonts, every other one is loaded from assets.
   */
  public static final class FontSpec {
    String fontName;
    boolean fromAssets = true;

    public FontSpec(String fontName) {
      this.fontName = fontName;
      // Only exact matches with the five Roboto string resources count as system fonts.
      if (AppContext.getContext().getString(R.string.roboto_light).equals(fontName) ||
          AppContext.getContext().getString(R.string.roboto_regular).equals(fontName) ||
          AppContext.getContext().getString(R.string.roboto_medium).equals(fontName) ||
          AppContext.getContext().getString(R.string.roboto_thin).equals(fontName) ||
          AppContext.getContext().getString(R.string.roboto_condensed).equals(fontName)) {
        fromAssets = false;
      }
    }
  }
}
