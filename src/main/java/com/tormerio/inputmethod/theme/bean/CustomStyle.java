/*
 * Holds a keyboard theme's style settings as public fields with no logic: one Style for landscape,
 * one for portrait, shared fonts, and effect and click sound names. Each Style groups colors,
 * margins, preview insets, per-key text styles and per-image resize settings, each in its own
 * nested class. Almost every value is kept as a String, so callers must parse colors and sizes
 * themselves; only the resize area sizes are ints. Any object or String field left unset stays
 * null and any int stays 0, so readers must check each level before going deeper.
 */
package com.tormerio.inputmethod.theme.bean;

public class CustomStyle {
    /**
     * Orientation-specific styles; either may be null if never assigned, so code choosing one by
     * orientation must handle null.
     */
    public Style style_landscape;
    public Style style_portrait;
    public Fonts fonts;
    public String effect;
    public String click_sound;

    public static class Style {
        public String background_color;
        public KeyHintMargins text_key_hint_margins;
        public KeyHintMargins pad_key_hint_margins;
        public String preview_margin;
        public PreviewContentInsets preview_content_insets;
        public String gesture_trail_color;
        public TextStyle text_style;
        public String separator_horizontal_line_color;
        public ImageResizeStyle image_resize_style;

        /**
         * One TextStyleDetail per key kind and state, such as normal versus pressed keys, so each
         * state can differ in font, color, outline and shadow.
         */
        public static class TextStyle {
            public TextStyleDetail text_key;
            public TextStyleDetail text_key_hint;
            public TextStyleDetail func_key;
            public TextStyleDetail text_key_pressed;
            public TextStyleDetail text_key_preview;
            public TextStyleDetail suggestion;
            public TextStyleDetail suggestion_highlighted;
            public TextStyleDetail func_key_pressed;
            public TextStyleDetail alternates;
            public TextStyleDetail alternates_pressed;

            /**
             * Every attribute here, including sizes, widths, offsets and weight, is text, and an
             * unset one is null rather than a default.
             */
            public static class TextStyleDetail {
                public String font_name;
                public String text_color;
                public String font_size;
                public String outline_width;
                public String outline_color;
                public String shadow_color;
                public String shadow_offset;

                public String shadow_radius;
                public String font_weight;

                public static class hadowOffset {
                    public String x;
                    public String y;
                }
            }
        }

        /**
         * One resize setting per background image, covering normal and pressed states of each key
         * kind plus the keyboard, suggestion bar and alternates backgrounds.
         */
        public static class ImageResizeStyle {
            public ImageResizeStyleDetail key_text_bg_pressed;
            public ImageResizeStyleDetail key_text_bg;
            public ImageResizeStyleDetail key_text_bg_preview;
            public ImageResizeStyleDetail key_delete_bg;
            public ImageResizeStyleDetail key_delete_bg_pressed;
            public ImageResizeStyleDetail key_space_bg;
            public ImageResizeStyleDetail key_space_bg_pressed;
            public ImageResizeStyleDetail key_func_bg;
            public ImageResizeStyleDetail key_func_bg_pressed;
            public ImageResizeStyleDetail key_emoji_bg;
            public ImageResizeStyleDetail key_emoji_bg_pressed;
            public ImageResizeStyleDetail key_shift_bg;
            public ImageResizeStyleDetail key_shift_shifted_bg;
            public ImageResizeStyleDetail keyboard_bg;
            public ImageResizeStyleDetail suggestion_bar_bg;
            public ImageResizeStyleDetail suggestion_highlighted_bg;
            public ImageResizeStyleDetail key_alternates_selection_bg;

            /**
             * resize_mode is text while both area sizes hold int width and height, which read as 0
             * when a size object exists but its values were not set.
             */
            public static class ImageResizeStyleDetail {
                public String resize_mode;
                public ContentAreaSize content_area_size;
                public StretchAreaSize stretchable_area_size;

                public static class ContentAreaSize {
                    public int width;
                    public int height;
                }

                public static class StretchAreaSize {
                    public int width;
                    public int height;
                }

            }
        }

        public static class PreviewContentInsets {
            public String left;
            public String right;
            public String top;
            public String bottom;
        }

        public static class KeyHintMargins {
            public String vertical;
            public String horizontal;
        }
    }

    public static class Fonts {
        /**
         * Named with a leading underscore because default is a reserved word in Java and cannot be
         * a field name.
         */
        public FontsDetail _default;

        public static class FontsDetail {
            public String font_name;
            public String font_file;
        }
    }
}
