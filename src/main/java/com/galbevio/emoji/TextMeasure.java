package com.galbevio.emoji;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.HashMap;

/** Text measurements for drawing key labels. Not thread safe: one scratch Rect is shared. */
public final class TextMeasure {
    private static final Rect bounds = new Rect();
    /** Reference characters: a label character and a hint character. */
    private static final String LABEL_CHAR = "M";
    private static final String HINT_CHAR = "8";

    private TextMeasure() {
    }

    /** Label heights by text size and typeface, filled by prepareMeasure and getLabelCharHeight. */
    private static final HashMap<String, Float> labelHeights = new HashMap<>();

    /** The advance width of the text; 0 for null or empty text. */
    public static float getStringWidth(String text, Paint paint) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        return paint.measureText(text);
    }

    /** The height of a capital letter in the paint's current size and typeface. */
    public static float getLabelCharHeight(Paint paint) {
        String key = paint.getTextSize() + "/" + paint.getTypeface();
        Float height = labelHeights.get(key);
        if (height == null) {
            paint.getTextBounds(LABEL_CHAR, 0, 1, bounds);
            height = (float) bounds.height();
            labelHeights.put(key, height);
        }
        return height;
    }

    public static float getLabelCharWidth(Paint paint) {
        paint.getTextBounds(LABEL_CHAR, 0, 1, bounds);
        return bounds.width();
    }

    public static float getHintCharWidth(Paint paint) {
        paint.getTextBounds(HINT_CHAR, 0, 1, bounds);
        return bounds.width();
    }

    /** The distance from the top of the text to its baseline. */
    public static float getBaseline(Paint paint) {
        return -paint.ascent();
    }

    /** Measures the paint's label height ahead of drawing, so later draws at this size read it from the cache. */
    public static void prepareMeasure(Paint paint) {
        getLabelCharHeight(paint);
    }
}
