/*
 * Renders one keyboard key as a TextView, showing either an icon or a label whose horizontal scale
 * is shrunk to fit the key's maxTextWidth. A static cache of strings known to fit is shared by
 * every instance and by the TextRenderer path, which calls measureScale when a theme text style is
 * active. bind must run before measuring, drawing or translating, since those read the bound key.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tormerio.inputmethod.theme.bean.TextStyle;

import java.util.HashSet;

public final class KeyLabelView extends TextView implements TextRenderer.TextScaler {
    public final Rect padding = new Rect();
    protected Key key;
    protected KeyDrawParams style;
    private Context context;
    int widthSpec;
    int heightSpec;
    // Texts already known to fit the key width without horizontal scaling.
    private static final HashSet<String> fittedTexts = new HashSet<>();
    /**
     * Indexed as [edge][hasMoreKeys ? 1 : 0]: edge 0 adds no edge state, 1 adds state_left_edge, 2
     * adds state_right_edge, and the second column also adds state_has_morekeys.
     */
    private static final int[][][] stateSets = new int[][][]{{new int[0], {R.attr.state_has_morekeys}}, {{R.attr.state_left_edge}, {R.attr.state_left_edge, R.attr.state_has_morekeys}}, {{R.attr.state_right_edge}, {R.attr.state_right_edge, R.attr.state_has_morekeys}}};

    public KeyLabelView(Context context) {
        this(context, (byte)0);
    }

    private KeyLabelView(Context context, byte unused) {
        super(context, null, 0);
        // 17 is Gravity.CENTER, which centres the label on both axes.
        this.setGravity(17);
        this.context = context;
    }

    public static void clearFittedTexts() {
        fittedTexts.clear();
    }

    /**
     * Sums the per-character advances from Paint.getTextWidths over the count it reports; null or
     * empty text measures 0 without touching the paint.
     */
    private static float measureTextWidth(String text, Paint paint) {
        if(TextUtils.isEmpty(text)) {
            return 0.0F;
        } else {
            int length = text.length();
            float[] widths = new float[length];
            int count = paint.getTextWidths(text, 0, length, widths);
            float total = 0.0F;

            for(int i = 0; i < count; ++i) {
                total += widths[i];
            }

            return total;
        }
    }

    private void setTextAndScaleX(String text) {
        this.setTextScaleX(1.0F);
        this.setText(text);
        if(!fittedTexts.contains(text)) {
            // Without a background the label keeps scale 1 and is not cached, so it is measured
            // again on the next bind.
            if(this.getBackground() == null) {
                return;
            }

            int maxWidth = this.key.maxTextWidth;
            float textWidth = measureTextWidth(text, this.getPaint());
            if((float)maxWidth >= textWidth) {
                fittedTexts.add(text);
            } else {
                // Squeezes the glyphs horizontally to fit, e.g. maxTextWidth 80 and a measured
                // width of 100 give scale 0.8.
                this.setTextScaleX((float)maxWidth / textWidth);
            }
        }

    }

    @Override
    public final float measureScale(String text, Paint paint) {
        if(fittedTexts.contains(text)) {
            return 1.0F;
        } else {
            int maxWidth = this.key.maxTextWidth;
            float textWidth = measureTextWidth(text, paint);
            if((float)maxWidth >= textWidth) {
                fittedTexts.add(text);
                return 1.0F;
            } else {
                return (float)maxWidth / textWidth;
            }
        }
    }

    public final void bind(Key key, KeyDrawables drawables, KeyDrawParams params) {
        this.key = key;
        this.style = params;
        if(key.iconId != 0) {
            this.setCompoundDrawables(null, null, null, drawables.getIconDrawable(key.iconId));
            this.setText(null);
        } else {
            this.setCompoundDrawables(null, null, null, null);
            // With a theme text style the TextView text is not set; onDraw draws key.getLabel()
            // through TextRenderer instead.
            if(ThemeManager2.getInstance().textKeyStyle == null) {
                this.setTextColor(params.textColor);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, key.hasCustomTypeface() ? params.customTextSize : params.defaultTextSize);
                this.setTypeface(key.hasCustomTypeface() ? key.getTypeface(params) : Typeface.DEFAULT_BOLD);
                this.setTextAndScaleX(key.getLabel());
            }
        }

        this.setHint(key.hintLabel);
    }

    /**
     * edge must be 0, 1 or 2 or the lookup throws ArrayIndexOutOfBoundsException; nothing happens
     * when there is no background.
     */
    public final void setKeyState(boolean hasMoreKeys, int edge) {
        Drawable background = this.getBackground();
        if(background != null) {
            background.setState(stateSets[edge][hasMoreKeys ? 1 : 0]);
        }
    }

    @Override
    public final float getTranslationY() {
        // Paired with setTranslationY, which multiplies by key height: setting 0.5 on a key 100
        // high moves it 50 px, and this divides it back to 0.5.
        return super.getTranslationY() / this.key.height;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        TextStyle textStyle = ThemeManager2.getInstance().textKeyStyle;
        if(textStyle != null) {
            TextRenderer.drawStyledText(ThemeManager2.getInstance(), this.key.getLabel(), this.getMeasuredWidth(), this.getMeasuredHeight(), this.key.height, this, canvas, new Paint(), textStyle);
        } else {
            super.onDraw(canvas);
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Specs are built once, while both are 0, and reused afterwards. Density is truncated to
        // int, so scaledDensity 3, key width 100, height 60 and no padding give exactly 115 by 90;
        // 1073741824 is MeasureSpec.EXACTLY.
        if(this.widthSpec == 0 && this.heightSpec == 0) {
            float scaledDensity = this.context.getResources().getDisplayMetrics().scaledDensity;
            int keyWidth = this.key.getWidth();
            int density = (int)scaledDensity;
            this.widthSpec = View.MeasureSpec.makeMeasureSpec(keyWidth + density * 5 + this.padding.left + this.padding.right, 1073741824);
            this.heightSpec = View.MeasureSpec.makeMeasureSpec(this.key.height + density * 10 + this.padding.top + this.padding.bottom, 1073741824);
        }

        super.onMeasure(this.widthSpec, this.heightSpec);
    }

    @Override
    public final void setTranslationY(float translationY) {
        super.setTranslationY(this.key.height * translationY);
    }
}
