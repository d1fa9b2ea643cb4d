/*
 * Suggestion bar of the keyboard. It inflates the strip layout, tints the close button and divider
 * from the theme, builds a pool of word TextViews and hands them to a SuggestionStripView2, which
 * lays out each SuggestionList. showSuggestions is the main entry: it checks the settings,
 * resolves the list through EmojiSearchManager, adds a suggestion that closes an open bracket, and
 * lays the words out beside the close button. A click on a word view reports that view's Integer
 * tag as an index to the OnSuggestionClickListener, and show or hide changes go to the
 * OnStripVisibilityChangeListener. Two EventBus receivers react to search actions and theme
 * changes.
 */
package com.tormerio.inputmethod.suggestions;

import com.galbevio.emoji.R;
import android.support.v4.view.ViewCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevio.emoji.Analytics;
import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.CharTable;
import com.galbevio.emoji.ViewState;
import com.galbevio.emoji.DensityUtils;
import com.galbevio.emoji.EmojiSearchManager;
import com.galbevio.emoji.EventBus;
import com.galbevio.emoji.EventMessage;
import com.galbevio.emoji.InputAttributes;
import com.galbevio.emoji.InputConfigHolder;
import com.galbevio.emoji.KeyboardService;
import com.galbevio.emoji.ThemeInfo;
import com.galbevio.emoji.LanguageManager;
import com.galbevio.emoji.Receiver;
import com.galbevio.emoji.StyleHolder;
import com.galbevio.emoji.SuggestionList;
import com.galbevio.emoji.SuggestionStripView2;
import com.galbevio.emoji.ThemeManager2;
import com.galbevio.emoji.WebSearchManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SuggestionStripView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * These two arrays run in parallel: the bracket at index i here pairs with index i in
     * closingBrackets, and autoCloseBracket relies on that. The double quote opens and closes
     * itself.
     */
    public static final String[] openingBrackets = {"(", "[", "{", "<", "\""};
    public static final String[] closingBrackets = {")", "]", "}", ">", "\""};

    /**
     * A listener to notify when the user selects a suggestion.
     */
    public interface OnSuggestionClickListener {
        /**
         * Called when the user presses the pickable view that represents this
         * suggestion.
         *
         * @param index         The index of the selected suggestion
         * @param allSuggestion The full list of suggestions
         */
        void onSuggestionClicked(int index, SuggestionList allSuggestion);
    }

    public interface OnStripVisibilityChangeListener {
        /**
         * @param stripVisible True if the suggestion strip is visible
         */
        void onStripVisibilityChanged(boolean stripVisible);
    }

    private final ViewGroup stripLayout;
    // Word Items view container.
    public final ViewGroup suggestionsStrip;
    private final View tiledBackgroundView;
    private final ImageView closeButton;
    private final View divider;
    private final ViewVisibilityController closeButtonController;
    private LinearLayout suggestionsForGif;

    // Handles suggestions and suggestions strip.
    public final SuggestionStripView2 suggestionWordsView;
    /**
     * The last list shown, after resolution and bracket handling, which onClick indexes into; it
     * starts as SuggestionList.EMPTY rather than null.
     */
    public SuggestionList currentSuggestions = SuggestionList.EMPTY;

    public OnSuggestionClickListener suggestionClickListener;
    public OnStripVisibilityChangeListener stripVisibilityListener;
    /**
     * Bounds of the pressed word view at ACTION_DOWN, in its parent's coordinates, checked again
     * by onTouch at ACTION_UP.
     */
    private Rect touchBounds = new Rect();

    /**
     * When false, showSuggestions reports the strip hidden instead of showing words; it is set
     * through setShouldShowSuggestionWords.
     */
    public boolean shouldShowSuggestionWords = true;

    public SuggestionStripView(final Context context) {
        this(context, null);
    }

    public SuggestionStripView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.suggestionStripViewStyle);
    }

    public SuggestionStripView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.suggestions_strip, this);

        stripLayout = findViewById(R.id.layout_suggestions_strip);
        tiledBackgroundView = findViewById(R.id.tiledBackgroundView);
        suggestionsStrip = findViewById(R.id.suggestions_strip);
        divider = findViewById(R.id.line);
        closeButton = findViewById(R.id.suggestions_close_button);
        closeButton.setOnClickListener(this);
        suggestionsForGif = findViewById(R.id.suggestions_for_gif_suggestion);

        // The controller gets this view and stripLayout, and showSuggestions switches it through
        // setVisible.
        closeButtonController = new ViewVisibilityController(this, stripLayout);

        // Get the suggestion text noted style and close button style.
        float suggestionTextShadowBlurRadius = 0.f;
        // These shadow and colour values stay 0 unless a current theme exists, so with no theme
        // the text has no shadow and the close button tint uses colour 0.
        float suggestionTextShadowOffsetX = 0.f;
        float suggestionTextShadowOffsetY = 0.f;
        int suggestionTextShadowColor = 0;
        int suggestionHighlightedColor = 0;
        int suggestionColor = 0;
        // Each attribute comes from attrs, then the defStyle attribute, then the SuggestionWord
        // style; every value read below also passes through the theme, which may replace it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuggestionStripView, defStyle,
                R.style.SuggestionWord);

        ThemeInfo theme = ThemeManager2.getCurrentTheme();
        if(theme != null) {
            suggestionTextShadowBlurRadius = theme.getSuggestionShadowRadius(a.getFloat(
                    R.styleable.SuggestionStripView_suggestionTextShadowRadius, 0.0f));
            suggestionTextShadowOffsetX = theme.getSuggestionShadowX(a.getFloat(
                    R.styleable.SuggestionStripView_suggestionTextShadowDx, 0.0f));
            suggestionTextShadowOffsetY = theme.getSuggestionShadowY(a.getFloat(
                    R.styleable.SuggestionStripView_suggestionTextShadowDy, 0.0f));
            suggestionTextShadowColor = theme.getSuggestionShadowColor(a.getColor(
                    R.styleable.SuggestionStripView_suggestionTextShadowColor, 0x00000000));
            suggestionHighlightedColor = theme.getSuggestionHighlightedColor(a.getColor(
                    R.styleable.SuggestionStripView_colorValidTypedWord, 0x00000000));
            suggestionColor = theme.getSuggestionColor(a.getColor(
                    R.styleable.SuggestionStripView_colorSuggested, 0x00000000));
        }

        VectorDrawableCompat closeButtonDrawable = VectorDrawableCompat.create(context.getResources(),
                R.drawable.ic_close_24dp, null);
        // In this tint list the pressed state uses the highlighted colour and any other state
        // (WILD_CARD) the plain suggestion colour; the pressed entry must come first because the
        // first matching state set wins.
        DrawableCompat.setTintList(closeButtonDrawable, new ColorStateList(
                new int[][] { { android.R.attr.state_pressed }, StateSet.WILD_CARD},
                new int[] { suggestionHighlightedColor, suggestionColor }));
        closeButton.setImageDrawable(closeButtonDrawable);

        divider.setBackgroundColor(suggestionColor);

        // Recycled only after every attribute above has been read, since a TypedArray can't be
        // used after recycle().
        a.recycle();

        // Generating list of base wordViews.
        final ArrayList<TextView> wordViewList = new ArrayList<>();
        // Builds a fixed pool of 80 word views for SuggestionStripView2 to fill. Each view uses
        // this class as its click and touch listener, so onClick and onTouch see every tap on a
        // word.
        for(int i = 0; i < 80; i++){
            TextView word = new TextView(context, null, R.attr.suggestionWordStyle);
            word.setTextSize(TypedValue.COMPLEX_UNIT_PX, SuggestionStripView2.suggestionTextSize);
            word.setGravity(Gravity.CENTER_VERTICAL);
            word.setShadowLayer(suggestionTextShadowBlurRadius, suggestionTextShadowOffsetX,
                    suggestionTextShadowOffsetY, suggestionTextShadowColor);
            word.setOnClickListener(this);
            word.setOnTouchListener(this);

            LinearLayout.LayoutParams relParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            word.setLayoutParams(relParam);
            // This replaces the CENTER_VERTICAL gravity set above with full centring.
            word.setGravity(Gravity.CENTER);
            // The minimum width is 8% of the screen width, cast down to an int: on a 1080-pixel
            // screen that is 86 pixels.
            word.setMinimumWidth((int)(DensityUtils.getScreenWidth() * 0.08));
            word.setTypeface(StyleHolder.getDefaultStyle().typeface);

            wordViewList.add(word);
        }

        // Word Items view container initialization.
        suggestionWordsView = new SuggestionStripView2(context, attrs, defStyle, wordViewList);

        // Draws the themed background once now; the theme receiver registered below redraws it on
        // each theme change.
        updateBackground();
        EventBus.register("SEARCH_ACTION_HAPPENED", searchActionReceiver);
        EventBus.register("hs.inputmethod.theme.api.THEME_CHANGED", themeChangeReceiver);
    }

    public final void dismissStrip() {
        // The hide report is held back while the web search is in MODE_INPUT.
        if (stripVisibilityListener != null && WebSearchManager.searchMode != WebSearchManager.SearchMode.MODE_INPUT) {
            stripVisibilityListener.onStripVisibilityChanged(false);
        }
    }

    /**
     * Shows the given suggestions in the suggestion strip.
     */
    public final void showSuggestions(String pre, String next, String composingWord, SuggestionList suggestions,
                                      boolean showTypedWord) {
        // If suggestions strip is disabled,return;
        if(!KeyboardService.getInstance().suggestionsEnabled) {
            // When suggestions are off for the whole keyboard, it returns without touching the
            // strip or the listeners.
            return;
        }

        // If associative suggestions is disabled or dictionary is non-available,
        // hide the strip.
        if (shouldShowSuggestionWords && LanguageManager.getInstance().dictionaryAvailable) {
            // Clearing removes the old word views and reports the strip hidden; the listener is
            // told it is visible again further down, so it sees false and then true on each call
            // that gets this far.
            clearSuggestions();

            InputAttributes inputAttributes = InputConfigHolder.getInstance().attributes;
            // Switches the layout direction of this view and of stripLayout according to
            // showTypedWord (see ViewVisibilityController).
            closeButtonController.setVisible(showTypedWord);

            // Check if the suggestions should be resolved;
            currentSuggestions = suggestions;
            // The list is kept as given when the input field has suggestions off or the type is 9
            // or 10. Type 6 is resolved with the text before and after the cursor, and any other
            // type is resolved without it.
            if (!inputAttributes.isSuggestionEnabled() || suggestions.type == 10
                    || suggestions.type == 9) {
                // Keep the suggestions unchanged.
            } else if (suggestions.type == 6) {
                currentSuggestions = EmojiSearchManager.getInstance().resolveSuggestions(pre, next, suggestions);
            } else {
                currentSuggestions = EmojiSearchManager.getInstance().resolveSuggestions(suggestions);
            }

            // Handle the auto bracket;
            autoCloseBracket(currentSuggestions, composingWord);

            if (stripVisibilityListener != null) {
                stripVisibilityListener.onStripVisibilityChanged(true);
            }
            // stripLayout may be GONE at this point, so it is shown again before the words are
            // laid out.
            if (stripLayout.getVisibility() == View.GONE) {
                stripLayout.setVisibility(View.VISIBLE);
            }

            // The close button shows only when the typed word is empty. It must be set before
            // getCloseButtonWidth is read on the next line, because that width is 0 while the
            // button is hidden.
            setCloseButtonShown(TextUtils.isEmpty(currentSuggestions.typedWord));
            suggestionWordsView.layoutSuggestions(currentSuggestions, suggestionsStrip, getCloseButtonWidth());
        } else if (stripVisibilityListener != null) {
            // With suggestion words off or no dictionary, the strip is only reported hidden; the
            // word views already in it stay as they were.
            stripVisibilityListener.onStripVisibilityChanged(false);
        }
    }

    /**
     * Removes every word view and, if a listener is set, reports the strip hidden.
     */
    private void clearSuggestions() {
        suggestionsStrip.removeAllViews();
        if (stripVisibilityListener != null)
            stripVisibilityListener.onStripVisibilityChanged(false);
    }

    /**
     * Loads the theme's suggestion bar image, with a placeholder drawable as the fallback
     * argument, and sizes the tiled background view to full width and the configured strip height.
     * It runs at construction and on each theme change.
     */
    private void updateBackground() {
        final Context context = AppContext.get();
        final Drawable backgroundDrawable = ThemeManager2.loadDrawable("suggestion_bar_bg.png",
                ViewState.getPlaceholderDrawable());
        final Rect bgPadding = new Rect();
        backgroundDrawable.getPadding(bgPadding);
        final Resources res = context.getResources();
        final int suggestionsStripHeight = res.getDimensionPixelOffset(
                R.dimen.config_suggestions_strip_height);
        backgroundDrawable.setBounds(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, suggestionsStripHeight);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, suggestionsStripHeight);
        tiledBackgroundView.setLayoutParams(lp);
        tiledBackgroundView.setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * Looks for the bracket that was opened last and is still open in composingWord, and appends a
     * suggestion that closes it. If no bracket is open, the list is left as it was.
     */
    private static void autoCloseBracket(SuggestionList suggestions, String composingWord) {
        List<String> openingList = Arrays.asList(openingBrackets);
        List<String> closingList = Arrays.asList(closingBrackets);

        int lastIndex = -1;
        int matchIndex = -1;

        for (int index = 0; index < openingList.size(); index++) {
            String openingTarget = openingBrackets[index];

            // An opening double quote can't be told from a closing one, so an odd count means one
            // is still open.
            if ("\"".equals(openingBrackets[index])) {

                if (CharTable.countOccurrences(composingWord, openingBrackets[index]) % 2 != 0) {
                    int currentIndex = composingWord.lastIndexOf(openingTarget);
                    // The open bracket that appears latest wins, since it must close first: in
                    // "f(a[b" the "[" at index 3 beats the "(" at index 1.
                    if (currentIndex > lastIndex) {
                        lastIndex = currentIndex;
                        matchIndex = index;
                    }
                }
            } else { // Excluding double quotation;
                // The other brackets count as open when opening marks outnumber closing ones; for
                // example "((a)" has 2 against 1.
                if (CharTable.countOccurrences(composingWord, openingBrackets[index]) > CharTable.countOccurrences(composingWord,
                        closingBrackets[index])) {
                    int currentIndex = composingWord.lastIndexOf(openingTarget);
                    if (currentIndex > lastIndex) {
                        lastIndex = currentIndex;
                        matchIndex = index;
                    }
                }
            }

        }

        // SuggestionList.mode is a shared static that is reset to 1 on every call; only the
        // valid-typed-word branch below moves it to 2.
        SuggestionList.mode = 1;
        if (lastIndex >= 0) {
            String temp = "";
            // The base text is the word at index mode (1) when the typed word is valid, otherwise
            // the first suggestion, otherwise an empty string, so the added suggestion may be just
            // the closing bracket.
            if (suggestions.isTypedWordValid) {
                temp = suggestions.getWord(SuggestionList.mode);
                SuggestionList.mode = 2;
            } else if (!suggestions.isEmpty()) {
                temp = suggestions.getWord(0);
            }

            // Appends the partner of the matched bracket; for example, base "foo" with matchIndex
            // 1 gives "foo]".
            temp += closingList.get(matchIndex);
            suggestions.addSuggestion(new SuggestionList.SuggestionInfo(temp, 1, 5, null, -1, -1, 0));
        }
    }

    /**
     * Shows or hides the close button and the divider together, and logs an analytics event each
     * time they are shown.
     */
    public final void setCloseButtonShown(boolean shown) {
        closeButton.setVisibility(shown? VISIBLE : GONE);
        divider.setVisibility(shown? VISIBLE : GONE);

        if(shown){
            Analytics.logEvent2("Keyboard_Associative_closebutton_show");
        }
    }

    /**
     * Reports the event as populated without adding any content from this view.
     */
    @Override
    public final boolean dispatchPopulateAccessibilityEvent(final AccessibilityEvent event) {
        return true;
    }

    /**
     * Get the width taken by the close button and the divider, including their margins,
     * or 0 when the close button is not visible.
     */
    public final int getCloseButtonWidth() {
        // The result is the close button width dimension plus the line width dimension plus both
        // views' left and right margins; for example 40 + 4 + 4 + 1 + 0 + 0 = 49. Both layout
        // params must be MarginLayoutParams or the casts throw.
        if (closeButton.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
            ViewGroup.MarginLayoutParams closePad = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
            return AppContext.get().getResources().getDimensionPixelSize(
                    R.dimen.suggestions_strip_close_button_width)
                    + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                    + AppContext.get().getResources().getDimensionPixelSize(
                    R.dimen.suggestions_strip_line_width)
                    + closePad.leftMargin + closePad.rightMargin;
        }
        return 0;
    }

    @Override
    public final void onClick(View view) {
        // The close button only reports the strip hidden; no suggestion is picked.
        if (view.getId() == R.id.suggestions_close_button) {
            Analytics.logEvent2("Keyboard_Associative_closebutton_clicked");
            if (stripVisibilityListener != null) {
                stripVisibilityListener.onStripVisibilityChanged(false);
            }
            return;
        }

        Object tag = view.getTag();
        // Word views carry their suggestion index as an Integer tag. A view without such a tag, or
        // an index past the end of currentSuggestions, is ignored; otherwise
        // suggestionClickListener must have been set.
        if (tag instanceof Integer) {
            int index = (int) tag;
            if (index >= currentSuggestions.size()) {
                return;
            }
            suggestionClickListener.onSuggestionClicked(index, currentSuggestions);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Touches on the typed-word view itself are left alone.
        if (suggestionWordsView.typedWordView == view) {
            return false;
        }

        // The default typedWordView turn into pressed color when it clicked, so
        // we set it back when
        // user's finger leave the view.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Adding the view's left and top turns the touch point into parent coordinates. If the
            // finger lifts outside the bounds saved at ACTION_DOWN, the typed word colour is
            // switched back with true.
            if (!touchBounds.contains(view.getLeft() + (int) (motionEvent.getX()), view.getTop() + (int) (motionEvent.getY()))) {
                suggestionWordsView.updateTypedWordColor(true);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // On press, the typed word colour is switched with false and this view's bounds are
            // saved for the check at lift.
            suggestionWordsView.updateTypedWordColor(false);
            touchBounds.left = view.getLeft();
            touchBounds.top = view.getTop();
            touchBounds.right = view.getRight();
            touchBounds.bottom = view.getBottom();
        }

        // Always returns false, so the view's own click handling still runs and onClick is
        // reached.
        return false;
    }

    public final void setSuggestionClickListener(final OnSuggestionClickListener listener) {
        suggestionClickListener = listener;
    }

    public final void setOnStripViewStateChangeListener(final OnStripVisibilityChangeListener listener) {
        stripVisibilityListener = listener;
    }

    /**
     * Turning this off clears the current words at once; turning it on takes effect only at the
     * next showSuggestions.
     */
    public final void setShouldShowSuggestionWords(final boolean isAssociativeEnabled) {
        shouldShowSuggestionWords = isAssociativeEnabled;
        if (!isAssociativeEnabled) {
            clearSuggestions();
        }
    }

    /**
     * Holds the two views passed in and switches both between layout direction 1 (right-to-left)
     * and 0 (left-to-right); it changes no view's visibility.
     */
    static final class ViewVisibilityController {
        private final View closeButton;
        private final View divider;

        public ViewVisibilityController(View button, ViewGroup strip) {
            closeButton = button;
            divider = strip;
        }

        public final void setVisible(boolean visible) {
            ViewCompat.setLayoutDirection(closeButton, visible ? 1 : 0);
            ViewCompat.setLayoutDirection(divider, visible ? 1 : 0);
        }
    }

    /**
     * On a search action, this shows stripLayout again, posts a finish-input event and moves the
     * web search into MODE_RESULTS.
     */
    public Receiver searchActionReceiver = new Receiver() {
        @Override
        public void onReceive(String eventName, EventMessage eventMessage) {
            stripLayout.setVisibility(View.VISIBLE);
            EventBus.post("hs.keyboard.finishInputInside");
            WebSearchManager.searchMode = WebSearchManager.SearchMode.MODE_RESULTS;
        }
    };

    public Receiver themeChangeReceiver = new Receiver() {
        @Override
        public void onReceive(String eventName, EventMessage eventMessage) {
            // The event name is checked before the background is redrawn, so any other event
            // reaching this receiver is ignored.
            if ("hs.inputmethod.theme.api.THEME_CHANGED".equals(eventName)) {
                updateBackground();
            }
        }
    };
}
