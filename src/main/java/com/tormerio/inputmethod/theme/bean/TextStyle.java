/*
 * Describes one text style as public String fields, with a font size that starts at "0.5" and a
 * shadow offset object that starts empty but non-null; toString lists every field, nesting the
 * offset's own toString.
 */
package com.tormerio.inputmethod.theme.bean;

import android.support.annotation.Keep;

/**
 * Keep tells code shrinking tools not to strip or rename this class, which matters when its fields
 * are filled by name.
 */
@Keep
public class TextStyle {
    public String font_name;
    public String text_color;
    public String font_size = "0.5";

    public String outline_width;
    public String outline_color;

    public String shadow_color;
    /**
     * Created up front so callers can set x and y without a null check; both stay null until set.
     */
    public ShadowOffset shadow_offset = new ShadowOffset();
    public String shadow_radius;

    public String font_weight;

    @Override
    public String toString() {
        return "TextStyle{" +
                "font_name='" + font_name + '\'' +
                ", text_color='" + text_color + '\'' +
                ", font_size=" + font_size +
                ", outline_width=" + outline_width +
                ", outline_color='" + outline_color + '\'' +
                ", shadow_color='" + shadow_color + '\'' +
                ", shadow_offset=" + shadow_offset +
                ", shadow_radius=" + shadow_radius +
                ", font_weight='" + font_weight + '\'' +
                '}';
    }

    public static class ShadowOffset {
        public String x;
        public String y;

        @Override
        public String toString() {
            return "ShadowOffset{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }
}
