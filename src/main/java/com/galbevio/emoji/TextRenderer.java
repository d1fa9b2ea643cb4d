/*
 * Draws one line of themed text centred in a box on a Canvas: drawKeyLabel draws a keyboard key's
 * label, and drawStyledText draws any text sized from a base size and scaled by a caller's
 * TextScaler. Each method picks the theme typeface, falls back to the default when that typeface
 * measures the text as zero width, and sets size, shadow and fake bold. It then draws an optional
 * stroke outline followed by a fill. Both change the Paint they are given and reset only the
 * shadow and text scale at the end, so alignment, typeface, size and fake bold carry over to the
 * next use.
 */
package com.galbevio.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.tormerio.inputmethod.theme.bean.TextStyle;

import java.util.HashMap;
import java.util.Map;

public final class TextRenderer {
    private static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public static void drawKeyLabel(ThemeInfo themeInfo, Key key, Canvas canvas, Paint paint, TextStyle htextStyle, KeyDrawParams params) {
        int keyW = key.getWidth();
        int keyH = key.height;

        String label = key.label;

        float cx = keyW * 0.5f;
        float cy = keyH * 0.5f;

        paint.setAntiAlias(true);
        Typeface typeface = themeInfo.getTypeface(htextStyle.font_name);
        // A typeface supplied in the draw params takes priority over the theme's font.
        if (params.useCustomTypeface) {
            typeface = params.customTypeface;
        }
        paint.setTypeface(typeface);
        // When the chosen typeface measures the label as zero width, the default typeface is used
        // instead.
        if (TextMeasure.getStringWidth(label, paint) == 0) {
            paint.setTypeface(Typeface.DEFAULT);
        } else {
            paint.setTypeface(typeface);
        }

        final float fontSize = DensityUtils2.getOrDefault(htextStyle.font_size, 0f);
        // keys with these style flags use a fixed 70% of the key height
        boolean isActionKeyUsingLongLabel = (key.labelFlags & 0x1c0) == 64;
        // font_size is a fraction of the key height; for example, a height of 120 with a font_size
        // of 0.5 gives 60 px.
        paint.setTextSize(isActionKeyUsingLongLabel ? key.height * 0.7f : key.height * fontSize);
        final float shadowRadius = DensityUtils2.unscaled(DensityUtils2.getOrDefault(htextStyle.shadow_radius, 0f));
        final float shadowX = DensityUtils2.unscaled(DensityUtils2.getOrDefault(htextStyle.shadow_offset.x, 0f));
        final float shadowY = DensityUtils2.unscaled(DensityUtils2.getOrDefault(htextStyle.shadow_offset.y, 0f));
        int shadowColor = DensityUtils2.getOrDefaultInt(htextStyle.shadow_color, 0);
        float r = shadowRadius;
        // The bump matters because a radius of 0 turns the shadow layer off, so an offset-only
        // shadow would not show.
        if (r == 0 && (shadowX != 0 || shadowY != 0)) {
            r = 1.0f;
        }
        // The cap tests the original radius: anything above 25 becomes 25, otherwise the value is
        // r, which may have been raised to 1.
        final float clampedRadius = shadowRadius > 25 ? 25 : r;
        paint.setShadowLayer(clampedRadius, shadowX, shadowY, shadowColor);
        // Fake bold is turned on but never turned off here, so it stays set on the shared paint.
        if ("bold".equals(htextStyle.font_weight)) {
            paint.setFakeBoldText(true);
        }

        // Keys that request it, and labels longer than one character, shrink to 70% of the key
        // width, through either size or horizontal scale. For example, a key 100 px wide and a
        // label 140 px wide give 0.5; a zero-width label gives infinity, so the scale stays 1.
        if (key.needsLabelScaling() || (!TextUtils.isEmpty(label) && label.length() > 1)) {
            float scale = Math.min(1.0f, keyW * 0.7f / TextMeasure.getStringWidth(label, paint));
            if (key.scalesTextSize()) {
                paint.setTextSize(paint.getTextSize() * scale);
            } else {
                paint.setTextScaleX(scale);
            }
        }

        float textHeight = TextMeasure.getLabelCharHeight(paint);

        TextMeasure.prepareMeasure(paint);

        // center vertical
        float y = cy + textHeight / 2;

        paint.setTextAlign(Paint.Align.CENTER);

        final int outlineColor = DensityUtils2.getOrDefaultInt(htextStyle.outline_color, 0);
        final float outlineStroke = DensityUtils2.unscaled(DensityUtils2.getOrDefault(htextStyle.outline_width, 0f));
        // The outline is drawn first so that the fill lands on top. The shadow is cleared
        // afterwards, so only the outline casts it when both passes are drawn.
        if (outlineStroke > 0) {
            paint.setColor(outlineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineStroke);
            canvas.drawText(label, cx, y, paint);

            paint.clearShadowLayer();
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
        }

        paint.setColor(DensityUtils2.getOrDefaultInt(htextStyle.text_color, 0));
        // The emoji conversion applies only to the fill pass; the outline was stroked from the
        // unconverted label.
        if (key.hasEmojiLabel()) {
            label = EmojiFontManager.getInstance().convert(label);
        }

        canvas.drawText(label, cx, y, paint);

        // Shadow and scale are restored for the next caller; other paint settings are left as they
        // are.
        paint.clearShadowLayer();
        paint.setTextScaleX(1.0f);
    }

    public static void drawStyledText(ThemeInfo themeInfo, String text, int width, int height, int baseFontSize, TextScaler textScaler, Canvas canvas, Paint paint, TextStyle htextStyle) {
        float cx = width * 0.5f;
        float cy = height * 0.5f;

        paint.setAntiAlias(true);
        Typeface typeface = themeInfo.getTypeface(htextStyle.font_name);
        paint.setTypeface(typeface);
        if (TextMeasure.getStringWidth(text, paint) == 0) {
            paint.setTypeface(Typeface.DEFAULT);
        } else {
            paint.setTypeface(typeface);
        }

        // font_size multiplies the caller's base size; a product of 0 keeps the paint's current
        // size.
        float fontSize = baseFontSize * DensityUtils2.getOrDefault(htextStyle.font_size, 0f);
        if (fontSize != 0) {
            paint.setTextSize(fontSize);
        }

        final float shadowRadius = DensityUtils2.unscaled(DensityUtils2.getOrDefault(htextStyle.shadow_radius, 0f));
        final float shadowX = DensityUtils2.unscaled(DensityUtils2.getOrDefault(htextStyle.shadow_offset.x, 0f));
        final float shadowY = DensityUtils2.unscaled(DensityUtils2.getOrDefault(htextStyle.shadow_offset.y, 0f));
        final int shadowColor = DensityUtils2.getOrDefaultInt(htextStyle.shadow_color, 0);
        float r = shadowRadius;
        if (r == 0 && (shadowX != 0 || shadowY != 0)) {
            r = 1.0F;
        }
        // Unlike drawKeyLabel, the cap here tests r after the bump, which gives the same result
        // because the bump only raises 0 to 1.
        paint.setShadowLayer(r > 25 ? 25 : r, shadowX, shadowY, shadowColor);

        if ("bold".equals(htextStyle.font_weight)) {
            paint.setFakeBoldText(true);
        }

        float textHeight = TextMeasure.getLabelCharHeight(paint);
        // center vertical
        float y = cy + textHeight / 2;

        paint.setTextAlign(Paint.Align.CENTER);

        // Called after typeface and size are set, so the scaler measures with the final paint.
        paint.setTextScaleX(textScaler.measureScale(text, paint));

        final int outlineColor = DensityUtils2.getOrDefaultInt(htextStyle.outline_color, 0);
        final float outlineStroke = DensityUtils2.unscaled(DensityUtils2.getOrDefault(htextStyle.outline_width, 0f));
        if (outlineStroke > 0) {
            paint.setColor(outlineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineStroke);
            canvas.drawText(text, cx, y, paint);

            paint.clearShadowLayer();
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
        }

        paint.setColor(DensityUtils2.getOrDefaultInt(htextStyle.text_color, 0));
        canvas.drawText(text, cx, y, paint);

        paint.clearShadowLayer();
        paint.setTextScaleX(1.0f);
    }

    /**
     * Returns the horizontal text scale to draw the given text at, using a paint that is already
     * configured.
     */
    public interface TextScaler {
        float measureScale(String text, Paint paint);
    }
}
