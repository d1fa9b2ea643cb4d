/*
 * Lays out a caller-supplied pool of TextViews as a row of suggestions inside a container. The
 * constructor reads theme colours and style attributes once. layoutSuggestions then picks each
 * word's colour, fits and measures the word, works out the gaps between words, and re-adds the
 * views that fit. It also records the highlighted view in typedWordView, which
 * updateTypedWordColor later recolours, so that method has an effect only after a layout. Text
 * size and the minimum word gap are static and are computed once, from AppContext, when the class
 * loads.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class SuggestionStripView2 {
    private static final CharacterStyle boldSpan = new StyleSpan(Typeface.BOLD);
    /**
     * One shared underline span, put on the typed word when bit 0x2 of stripOptions is set.
     */
    private static final CharacterStyle underlineSpan = new UnderlineSpan();

    /**
     * Suggestion i is always shown in view i, so the list must hold at least as many views as
     * words are laid out: up to 5 normally, 8 for type 11 and 10 for type 9, capped by the list
     * size.
     */
    private final ArrayList<TextView> suggestionViews;
    public final int stripHeight;
    public final int moreSuggestionsBottomGap;
    public final int moreSuggestionsRowHeight;
    public final float minMoreSuggestionsWidth;

    public final int horizontalPadding;

    /**
     * Bit flags from the style attribute; this class reads only bit 0x2.
     */
    private final int stripOptions;

    /* Alpha level for less important text suggestions */
    private final float alpha;
    /**
     * Static, so it is evaluated once at class load: the theme's suggestion font factor times the
     * strip height dimension in pixels. A later theme change does not update it.
     */
    public static final Float suggestionTextSize = ThemeManager2.getInstance().getSuggestionFontSize()
            * AppContext.get().getResources().getDimension(R.dimen.config_suggestions_strip_height);

    private int maxMoreSuggestionsRows;

    private final int typedWordColor;
    private final int suggestedColor;
    private final int validTypedWordColor;
    private final int autoCorrectColor;

    private final float centerPercentile;

    private int gapWidth;
    public TextView typedWordView;
    private final static int minWordGap;
    static {
        // Two percent of the screen width in pixels, truncated; for example, a 1080 px screen
        // gives 21 px.
        minWordGap = (int)(DeviceChecker.getScreenWidth(AppContext.get().getResources()) * 0.02D);
    }
    private final Drawable highlightedBackground;
    private final Drawable stateBackground;
    /**
     * Text colours used for ordinary suggestions: validTypedWordColor while pressed and enabled,
     * suggestedColor otherwise.
     */
    private ColorStateList textColor;

    /**
     * suggestionLabels must be non-empty, because its first view supplies the padding and the
     * Resources.
     */
    public SuggestionStripView2(Context context, AttributeSet attrs, int defStyle, ArrayList<TextView> suggestionLabels) {
        suggestionViews = suggestionLabels;
        highlightedBackground = ThemeManager2.loadDrawable(new ColorDrawable(Color.TRANSPARENT), "suggestion_highlighted_bg.png");
        // The highlighted drawable doubles as the pressed state of stateBackground.
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, highlightedBackground);
        // An empty state set matches every state, so it must be added after the pressed entry;
        // otherwise it would be chosen first and the pressed look would never show.
        d.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        stateBackground = d;
        TextView firstSuggestion = suggestionLabels.get(0);
        horizontalPadding = firstSuggestion.getCompoundPaddingLeft() + firstSuggestion.getCompoundPaddingRight();
        Resources res = firstSuggestion.getResources();
        stripHeight = res.getDimensionPixelSize(R.dimen.config_suggestions_strip_height);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuggestionStripView, defStyle, R.style.SuggestionStripView);
        stripOptions = a.getInt(R.styleable.SuggestionStripView_suggestionStripOptions, 0);
        // The default of 1.0 leaves dimmed suggestions fully opaque.
        alpha = DeviceChecker.getFloatAttr(a, R.styleable.SuggestionStripView_alphaObsoleted, 1.0F);
        typedWordColor = ThemeManager2.getInstance().getSuggestionHighlightedColor(a.getColor(R.styleable.SuggestionStripView_colorTypedWord, 0));
        suggestedColor = ThemeManager2.getInstance().getSuggestionColor(a.getColor(R.styleable.SuggestionStripView_colorSuggested, 0));
        validTypedWordColor = ThemeManager2.getInstance().getSuggestionHighlightedColor(a.getColor(R.styleable.SuggestionStripView_colorValidTypedWord, 0));
        autoCorrectColor = ThemeManager2.getInstance().getSuggestionHighlightedColor(a.getColor(R.styleable.SuggestionStripView_colorAutoCorrect, 0));
        centerPercentile = DeviceChecker.getFloatAttr(a, R.styleable.SuggestionStripView_centerSuggestionPercentile, 0.4F);
        maxMoreSuggestionsRows = a.getInt(R.styleable.SuggestionStripView_maxMoreSuggestionsRow, 2);
        minMoreSuggestionsWidth = DeviceChecker.getFloatAttr(a, R.styleable.SuggestionStripView_minMoreSuggestionsWidth, 1.0F);
        // Every attribute must be read before recycle; the TypedArray must not be used after this
        // call.
        a.recycle();
        moreSuggestionsBottomGap = res.getDimensionPixelOffset(R.dimen.config_more_suggestions_bottom_gap);
        moreSuggestionsRowHeight = res.getDimensionPixelSize(R.dimen.config_more_suggestions_row_height);


        int[] colors = new int[]{validTypedWordColor, suggestedColor};
        // The empty second state set is the catch-all, so it has to come after the
        // pressed-and-enabled set.
        int[][] states = new int[][]{{android.R.attr.state_pressed, android.R.attr.state_enabled}, {}};
        textColor = new ColorStateList(states, colors);
    }

    /**
     * Returns 1.0 when the text fits or maxWidth is not positive, and otherwise maxWidth/width.
     * For example, a width of 500 and a maximum of 400 give 0.8. The paint's scale is reset to 1.0
     * before measuring and stays at 1.0 afterwards.
     */
    private static float fitTextScale(CharSequence text, int maxWidth, TextPaint paint) {
        float ret = 1.0F;
        paint.setTextScaleX(1.0F);
        int width = measureTextWidth(text, paint);
        if ((width > maxWidth) && (maxWidth > 0)) {
            ret = (float) maxWidth / width;
        }
        return ret;
    }

    /**
     * Sums per-character widths measured with the default typeface and then restores the paint's
     * own typeface. Each width becomes round(0.5 + w), so 10.2 becomes 11 and 10.0 also becomes
     * 11. Null or empty text gives 0.
     */
    private static int measureTextWidth(CharSequence text, TextPaint paint) {
        int i = 0;
        if (TextUtils.isEmpty(text)) {
            i = 0;
        } else {
            int length = text.length();
            Typeface typeface = paint.getTypeface();
            paint.setTypeface(Typeface.DEFAULT);
            float[] widths = new float[length];

            int count = paint.getTextWidths(text, 0, length, widths);
            int total = 0;
            for (int index = 0; index < count; index++) {
                total += Math.round(0.5F + widths[index]);
            }
            paint.setTypeface(typeface);
            i = total;
        }
        return i;
    }

    /**
     * Acts only when the view already has LinearLayout params; otherwise nothing changes. Width
     * and height are reset on each call as well as the margin.
     */
    private static void applyLeftMargin(View view, int leftMargin) {
        ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
        if ((layoutParams1 instanceof LinearLayout.LayoutParams)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutParams1;
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.leftMargin = leftMargin;
        }
    }

    /**
     * Returns the number of views added to the container. optionalWidth is space reserved next to
     * the strip and is subtracted from the screen width.
     */
    public final int layoutSuggestions(SuggestionList suggestions, ViewGroup container, int optionalWidth) {
        // Punctuation lists take up to 5 cells of equal width and full strip height, all in
        // autoCorrectColor, with no fitting or gaps. This branch does not clear the container or
        // detach the views first, and addView throws if a view still has a parent.
        if (suggestions.isArray()) {
            SuggestedPunctuations sugArray = (SuggestedPunctuations) suggestions;
            int total = Math.min(sugArray.size(), 5);
            for (int i = 0; i < total; i++) {
                TextView t = suggestionViews.get(i);
                String word = sugArray.getWord(i);
                t.setTag(Integer.valueOf(i));
                t.setText(word);
                t.setContentDescription(word);
                t.setTextScaleX(1.0F);
                t.setCompoundDrawables(null, null, null, null);
                t.setTextColor(this.autoCorrectColor);
                container.addView(t);
                int h = this.stripHeight;
                ViewGroup.LayoutParams localLayoutParams = t.getLayoutParams();
                if ((localLayoutParams instanceof LinearLayout.LayoutParams)) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) localLayoutParams;
                    // A weight of 1 with a width of 0 divides the row evenly among the cells.
                    lp.weight = 1.0F;
                    lp.width = 0;
                    lp.height = h;
                }
            }
            return total;
        }

        int screenWidth = DeviceChecker.getScreenWidth(AppContext.get().getResources());

        // The normal cap is 5, type 9 allows 10 and type 11 allows 8; each is then cut down to the
        // list size. For example, type 9 with 7 words gives 7.
        int maxCount = Math.min(suggestions.size(), 5);
        if (suggestions.type == 9) {
            maxCount = 10;
        } else if (suggestions.type == 11) {
            maxCount = 8;
        }

        if (suggestions.size() < maxCount) {
            maxCount = suggestions.size();
        }
        // Cleared so that updateTypedWordColor never recolours a view left over from an earlier
        // layout.
        typedWordView = null;
        for (int i = 0; i < maxCount; i++) {
            TextView t = this.suggestionViews.get(i);
            t.setTag(Integer.valueOf(i));
            // Flag 0 on a word's info selects the valid-word colour, exempts the word from
            // dimming, and for word 0 triggers the quoting below.
            boolean attributeValue = suggestions.getInfo(i).hasFlag(0);
            int textColor;
            // Order of precedence: the highlighted typed-word slot gets autoCorrectColor; a
            // flagged word gets validTypedWordColor when autoCorrectFirst is set or the typed word
            // is not highlighted; everything else gets suggestedColor.
            if ((i == SuggestionList.typedWordIndex) && (suggestions.typedWordHighlighted)) {
                textColor = this.autoCorrectColor;
            } else if (((attributeValue) && (suggestions.autoCorrectFirst)) || ((attributeValue) && (!suggestions.typedWordHighlighted))) {
                textColor = this.validTypedWordColor;
            } else {
                textColor = this.suggestedColor;
            }
            if ((suggestions.dimmed) && (!attributeValue)) {
                float k = this.alpha;
                // Scales only the alpha channel; for example, alpha 0.5 on an opaque colour gives
                // 127.
                textColor = Color.argb((int) (k * Color.alpha(textColor)), Color.red(textColor), Color.green(textColor), Color.blue(textColor));
            }
            // A matching view gets a fixed colour and becomes typedWordView, so if several views
            // match, the last one is kept. A dimmed colour no longer equals either field and falls
            // through to the state list.
            if ((textColor == this.autoCorrectColor) || (textColor == this.validTypedWordColor)) {
                this.typedWordView = t;
                t.setTextColor(textColor);
            } else {
                t.setTextColor(this.textColor);
            }
        }

        // Uses the full screen width rather than the container's width. For example, a 1080 px
        // screen with 12 px of padding on each side and no optional width gives 1056, and
        // maxTextWidth becomes 950.
        int oneSpaceWidth = screenWidth - container.getPaddingLeft() - container.getPaddingRight() - optionalWidth;
        int maxTextWidth = (int) (((float) oneSpaceWidth) * 0.9f);
        int wordGap = SuggestionStripView2.minWordGap;
        // More than 5 words halves the gap, for example from 21 to 10.
        if (maxCount > 5) {
            wordGap /= 2;
        }
        int wordNum = 0;
        int wordsWidth = 0;
        // width taken so far including the gaps between words
        int usedWidth = 0;
        int words = 0;
        // Fits words from left to right and stops at the first word whose measured width exceeds
        // the space left; later words are not tried. usedWidth includes the gaps, while wordsWidth
        // counts text only.
        while (wordNum < maxCount) {
            String word;
            CharSequence t;


            if (wordNum >= suggestions.size())
                t = null;
            else {
                word = suggestions.getWord(wordNum);
                boolean typeWord = (suggestions.typedWordHighlighted) && (wordNum == SuggestionList.typedWordIndex);
                boolean autoCorrect = (suggestions.autoCorrectFirst) && (wordNum == 0);
                // Only word 0 can be wrapped in quotes, and only when it carries flag 0.
                boolean content = (wordNum == 0) && (suggestions.getInfo(wordNum).hasFlag(0));

                if (content) {
                    word = "\"" + word + "\"";
                }
                t = word;
                // Typed, autocorrected and quoted words are all made spannable, but only the typed
                // word gets a span, and only when option bit 0x2 is set. 0x11 is
                // Spanned.SPAN_INCLUSIVE_INCLUSIVE.
                if ((typeWord) || (autoCorrect) || (content)) {
                    int wordLen = word.length();
                    SpannableString spannableWord = new SpannableString(t);
                    int stripOption = this.stripOptions;
                    if (typeWord && (stripOption & 0x2) != 0) {
                        spannableWord.setSpan(SuggestionStripView2.underlineSpan, 0, wordLen, 0x11);
                    }
                    t = spannableWord;
                }
            }
            TextView textView = this.suggestionViews.get(wordNum);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, suggestionTextSize);
            textView.setContentDescription(TextUtils.isEmpty(t) ? null : t.toString());
            TextPaint textPaint = textView.getPaint();
            CharSequence newt;
            if (t == null) {
                newt = null;
            } else {
                float minScale = fitTextScale(t, maxTextWidth, textPaint);
                // Below a 0.7 scale the text is middle-ellipsized to maxTextWidth/0.7 and drawn at
                // 0.7, so its drawn width is about maxTextWidth. For example, a maximum of 950
                // gives an ellipsize target of 1357 px.
                if (minScale < 0.7F) {
                    float desireWidth = ((float) maxTextWidth) / 0.7F;
                    newt = TextUtils.ellipsize(t, textPaint, desireWidth, TextUtils.TruncateAt.MIDDLE);
                    float width = measureTextWidth(newt, textPaint);
                    // measureTextWidth rounds each character up, so the ellipsized text can still
                    // measure at or past the target. The target is then reduced by the overshoot
                    // plus 2 px; for example, 1357 measured as 1370 retries at about 1342.
                    if (desireWidth <= width) {
                        desireWidth -= width - desireWidth;
                        newt = TextUtils.ellipsize(t, textPaint, desireWidth - 2.0F, TextUtils.TruncateAt.MIDDLE);
                    }
                    textPaint.setTextScaleX(0.7F);
                } else {
                    newt = t;
                    textPaint.setTextScaleX(minScale);
                }
            }
            // Scale is recomputed from the unellipsized t, and this resets the paint scale to 1
            // again; the view's own scale is then held at 0.7 or above. A null t gives 1.0.
            float textScaleX = fitTextScale(t, maxTextWidth, textView.getPaint());
            newt = EmojiFontManager.getInstance().convert(newt);
            textView.setText(newt);
            textView.setTextScaleX(Math.max(textScaleX, 0.7F));
            // Empty slots are disabled so they cannot be tapped.
            textView.setEnabled(!TextUtils.isEmpty(t));
            textView.setSingleLine();
            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the natural
            // single-line width at the current size and scale.
            textView.measure(0, 0);
            int measuredWidth = textView.getMeasuredWidth();
            int widthLeft = oneSpaceWidth - usedWidth;
            if (widthLeft < measuredWidth) {
                break;
            }

            ++words;
            wordsWidth += measuredWidth;
            usedWidth += measuredWidth + wordGap;
            ++wordNum;
        }

        // Leftover space is split into two units per word: one unit before the first word, two
        // between words, and one after the last. For example, 1056 px of space with 3 words
        // totalling 600 px gives 456/6 = 76, so the margins are 76, 152 and 152.
        if (words > 0) {
            gapWidth = (oneSpaceWidth - wordsWidth) / ((words - 1) * 2 + 2);
        } else {
            // When no word fitted, one slot is still added below if the list is not empty.
            words = 1;
            if (wordsWidth > 0) {
                gapWidth = (oneSpaceWidth - wordsWidth) / 2;
            } else {
                gapWidth = 0;
            }
        }

        // Types 10, 9 and 11 replace the fitted count with a fixed 3, 10 or 8, so they can add
        // words that failed to fit; the loop below still caps them at the list size.
        if (suggestions.type == 10) {
            words = 3;
        } else if (suggestions.type == 9) {
            words = 10;
        } else if (suggestions.type == 11) {
            words = 8;
        }
        // Cleared here because the measuring loop never adds views, so every view is re-added
        // below in order.
        container.removeAllViews();


        int currentWordIndex;
        for (currentWordIndex = 0; currentWordIndex < words && currentWordIndex < suggestions.size(); currentWordIndex++) {
            TextView textView1 = this.suggestionViews.get(currentWordIndex);

            if (suggestions.type != 10 &&
                    suggestions.type != 9 &&
                    suggestions.type != 11) {
                // The first word gets one gap unit and each later word gets two, matching the
                // split computed above.
                applyLeftMargin(textView1, currentWordIndex == 0 ? gapWidth : 2 * gapWidth);
            } else {
                // Fixed-count types use equal-weight cells instead of margins. Except for type 11,
                // their text is resized to 4.7% of the screen width, which overrides the size set
                // in the fitting loop.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                if (suggestions.type != 11) {
                    textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DensityUtils.getScreenWidth() * 0.047F);
                }
                textView1.setLayoutParams(lp);
            }


            // A view still attached elsewhere would make addView throw.
            if (textView1.getParent() != null) {
                ((ViewGroup) textView1.getParent()).removeView(textView1);
            }
            container.addView(textView1);
        }
        // Equals the smaller of words and the list size.
        return currentWordIndex;
    }

    /**
     * Changes only the view recorded by the last layoutSuggestions call; it does nothing before
     * any layout or when no view matched.
     */
    public final void updateTypedWordColor(boolean highlighted) {
        if (typedWordView != null)
            if (highlighted)
                typedWordView.setTextColor(validTypedWordColor);
            else
                typedWordView.setTextColor(suggestedColor);
    }
}
