package com.galbevio.emoji;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.tormerio.inputmethod.keyboard.MainKeyboardView;
import com.tormerio.inputmethod.language.personalization.UserHistoryDictionary;
import com.tormerio.inputmethod.suggestions.SuggestionStripView;
import com.tormerio.inputmethod.uimodules.ui.sticker.Sticker;

import java.util.List;
import java.util.Locale;

/**
 * The program's keyboard: the input method service. It builds the input view (the keyboard view
 * that {@link KeyboardManager} switches layouts on), types the keys the view reports through
 * {@link #sendKeyEvent} into the editor's connection, and keeps the settings the keyboard reads.
 */
public class KeyboardService extends InputMethodService {
    private static KeyboardService instance;

    public boolean inputViewShown;
    public boolean suggestionsEnabled;
    public boolean searchPanelOpen;
    public boolean settingPanelShown;
    /** Voice input: the voice keyboard when one is installed, else the speech recognizer. */
    private ImeSwitcherSelector voiceInput;
    /** The strip over the keyboard that shows the suggestions for the word being typed. */
    private SuggestionStripView suggestionStrip;
    /** The keyboard's panels (function bar, emoticons, settings...) around the keyboard page. */
    private KeyboardView2 keyboardController;
    /** The editor's text as the keyboard commits into it (text from the panels: emoji, clipboard, styles...). */
    private KeyboardTextInput textInput;
    /** Over the keys in Instagram's caption/comment fields: the hashtag/comment suggestions (SuggestionAdapter). */
    private android.support.v7.widget.RecyclerView instagramHints;
    /** The word being typed, and the words before it, that the user-history dictionary learns. */
    private final StringBuilder typedWord = new StringBuilder();
    private ResultCode prevWords = BEGINNING_OF_SENTENCE;
    /** The keyboard's own search box while it takes the keys (startInputInside until finishInputInside), and its connection. */
    private android.widget.EditText insideEditor;
    private InputConnection insideConnection;
    private final Receiver insideInput = (event, message) -> {
        insideEditor = "hs.keyboard.startInputInside".equals(event) ? (android.widget.EditText) message.get("CustomSearchEditText") : null;
        insideConnection = insideEditor == null ? null : insideEditor.onCreateInputConnection(new EditorInfo());
    };
    private static final ResultCode BEGINNING_OF_SENTENCE = new ResultCode(new ResultCode.WordInfo[]{ResultCode.WordInfo.BEGINNING_OF_SENTENCE});

    public static KeyboardService getInstance() {
        return instance;
    }

    /** The panel controller of the running keyboard; null when no keyboard runs. */
    public static KeyboardView2 getKeyboardView() {
        return instance == null ? null : instance.keyboardController;
    }

    /** Whether the keyboard's input view is not showing now. */
    public static boolean isInputViewSuppressed() {
        return instance == null || !instance.inputViewShown;
    }

    /** Whether this keyboard is enabled in the system's input method settings. */
    public static boolean isEnabled() {
        Context context = AppContext.get();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** The locale of the keyboard's current language; the system's when none is stored. */
    public static Locale getCurrentLocale() {
        String locale = InputConfigHolder.getCurrentLocale(
                android.preference.PreferenceManager.getDefaultSharedPreferences(AppContext.get()), "");
        return TextUtils.isEmpty(locale) ? Locale.getDefault() : LocaleParser.parse(locale);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One keyboard runs at a time: a keyboard created anew takes over the panels of the one before.
        if (instance != null && instance.keyboardController != null) {
            instance.keyboardController.releasePanel();
        }
        instance = this;
        KeySoundManager.getInstance().init(this);
        reloadSettings();
        KeyboardManager.init(this);
        voiceInput = new ImeSwitcherSelector(this);
        keyboardController = new KeyboardView2();
        textInput = new KeyboardTextInput(this);
        new PersonalizationInitializer(this, Analytics::logEvent2).initOnce();
        EventBus.register("hs.keyboard.startInputInside", insideInput);
        EventBus.register("hs.keyboard.finishInputInside", insideInput);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(insideInput);
        KeyboardManager.getInstance().releaseKeyboardView();
        keyboardController.releasePanel();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        KeyboardManager keyboardManager = KeyboardManager.getInstance();
        keyboardManager.releaseKeyboardView();
        View inputView = LayoutInflater.from(keyboardManager.themedContext).inflate(R.layout.input_view, null);
        keyboardManager.keyboardContainer = inputView.findViewById(R.id.keyboard_container);
        keyboardManager.emojiPanel = inputView;
        keyboardManager.keyboardView = inputView.findViewById(R.id.keyboard_view);
        suggestionStrip = inputView.findViewById(R.id.suggestion_strip_view);
        suggestionStrip.setSuggestionClickListener(this::pickSuggestion);
        instagramHints = new android.support.v7.widget.RecyclerView(keyboardManager.themedContext);
        instagramHints.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(keyboardManager.themedContext));
        instagramHints.setVisibility(View.GONE);
        ((android.view.ViewGroup) keyboardManager.keyboardContainer).addView(instagramHints, 0, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * getResources().getDisplayMetrics().density)));
        // The keyboard page takes this over while it shows (SearchResultPanel).
        suggestionStrip.setOnStripViewStateChangeListener(
                visible -> suggestionStrip.setVisibility(visible ? View.VISIBLE : View.GONE));
        // The panel host is the input view; it shows the keyboard (emojiPanel) as its keyboard page.
        return keyboardController.createPanel(inputView);
    }

    /** The keyboard's own search box while it takes input, else the editor's. */
    @Override
    public InputConnection getCurrentInputConnection() {
        return insideConnection != null ? insideConnection : super.getCurrentInputConnection();
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        typedWord.setLength(0);
        prevWords = BEGINNING_OF_SENTENCE;
        if (suggestionStrip != null) {
            suggestionStrip.dismissStrip();
        }
        KeyboardManager.onStartInput(attribute);
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        inputViewShown = true;
        if (voiceInput.isSwitcherAvailable()) {
            voiceInput.switcher.reset();
        }
        KeyboardManager.getInstance().startKeyboardView(editorInfo, InputConfigHolder.getInstance().attributes,
                getCurrentAutoCapsState(), 0);
        java.util.List<String> hints = SocialLinkHelper.isKeyboardSuggestionEnabled() && SocialLinkHelper.isInstagramInputField(editorInfo)
                ? SocialLinkHelper.getHintSuggestions(editorInfo.hintText.toString()) : java.util.Collections.<String>emptyList();
        if (instagramHints != null) {
            instagramHints.setAdapter(hints.isEmpty() ? null : new SuggestionAdapter(hints, editorInfo.hintText.toString()));
            instagramHints.setVisibility(hints.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // The window's default panel first, so the after-send guide shown on input start stays up.
        EventBus.post("hs.inputmethod.framework.api.SHOW_INPUTMETHOD");
        keyboardController.onInputStarted(editorInfo);
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        SessionTracker2.startSession();
        // At most one survey an app session, offered as its config and these sessions allow.
        if (!SurveyMonkeyManager.isEnabled()) {
            SurveyMonkeyManager.setEnabled(SurveyMonkeyManager.tryShowInActivity());
        }
        EventBus.post("hs.inputmethod.framework.api.SHOW_WINDOW");
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        SessionTracker2.endSession();
        EventBus.post("hs.inputmethod.framework.api.HIDE_WINDOW");
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        inputViewShown = false;
        getUserHistoryDictionary().flushBinaryDictionaryWithGCIfHasUpdated();
        MainKeyboardView keyboardView = KeyboardManager.getInstance().keyboardView;
        if (keyboardView != null) {
            keyboardView.cancelAllOngoingEvents();
        }
    }

    /** Starts the input view again for the current editor, e.g. after the view was recreated. */
    public void restartInputView() {
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (editorInfo != null && KeyboardManager.getInstance().keyboardView != null) {
            onStartInputView(editorInfo, true);
        }
    }

    /** Recreates the input view (new theme, layout or settings) and starts it again. */
    public void refreshInputView() {
        setInputView(onCreateInputView());
        restartInputView();
    }

    /** Re-reads the keyboard settings from the preferences. */
    public void reloadSettings() {
        InputConfigHolder.getInstance().load(this);
        InputAttributes attributes = InputConfigHolder.getInstance().attributes;
        suggestionsEnabled = attributes.isSuggestionEnabled();
        KeySoundManager.getInstance().setKeyboard(attributes);
    }

    /** Hides the keyboard (e.g. its close button). */
    public void closeKeyboard() {
        requestHideSelf(0);
    }

    /** Takes the suggestion setting again and shows the suggestions for the word being typed. */
    public void updateSuggestions() {
        reloadSettings();
        showSuggestions();
    }

    /** The strip shows the suggested words for the typed word (with its emojis), or hides when there are none. */
    private void showSuggestions() {
        InputConnection connection = getCurrentInputConnection();
        // While the keys type into the web search box, its own suggestions answer the query.
        if (suggestionStrip == null || connection == null || !suggestionsEnabled || shouldHandleSuggestionQuery()) {
            return;
        }
        SuggestionList suggestions = getSuggestions();
        java.util.List<String> words = new java.util.ArrayList<>();
        for (int i = 0; i < suggestions.size(); i++) {
            words.add(suggestions.getWord(i));
        }
        SuggestionCache.getInstance().put(typedWord.toString(), words);
        if (suggestions.isEmpty()) {
            suggestionStrip.dismissStrip();
            return;
        }
        CharSequence before = connection.getTextBeforeCursor(1024, 0);
        CharSequence after = connection.getTextAfterCursor(1024, 0);
        suggestionStrip.showSuggestions(before == null ? "" : before.toString(), after == null ? "" : after.toString(),
                typedWord.toString(), suggestions, typedWord.length() > 0);
    }

    /**
     * A typed word that the sticker tag index knows shows its stickers in the prediction bar over
     * the keys, while the remote switches allow it, once a session and as often a day as the helper says.
     */
    private void showStickerPrediction() {
        if (keyboardController == null || keyboardController.keyboardPanels == null
                || !StickerRecommendHelper.isPredictionEnabled() || StickerRecommendHelper.isShownThisSession()
                || !StickerRecommendHelper.shouldShowToday()) {
            return;
        }
        List<Sticker> stickers = StickerRecommendHelper.getStickers(
                StickerSuggestionManager.getInstance().getSuggestions(typedWord.toString()));
        if (!stickers.isEmpty()) {
            ViewGroup bar = keyboardController.keyboardPanels.getCustomizeBar();
            bar.removeAllViews();
            bar.addView(new StickerPredictionBar(this, stickers));
        }
    }

    /**
     * A tapped suggestion: an emoji is typed at the cursor; a word takes the place of the word
     * being typed and a space follows it, which ends the word as typing it would.
     */
    public void pickSuggestion(int index, SuggestionList suggestions) {
        InputConnection connection = getCurrentInputConnection();
        if (connection == null) {
            return;
        }
        SuggestionList.SuggestionInfo picked = suggestions.getInfo(index);
        if (picked.kind == EmojiSearchManager.KIND_EMOJI) {
            connection.commitText(picked.word, 1);
            return;
        }
        connection.deleteSurroundingText(typedWord.length(), 0);
        connection.commitText(picked.word, 1);
        typedWord.setLength(0);
        typedWord.append(picked.word);
        sendKeyEvent(' ', 0, 0, false);
    }

    /** A dictionary of this locale arrived: the current language's suggestions are updated when it is that language. */
    public void reloadDictionary(Locale locale) {
        if (locale.getLanguage().equals(getCurrentLocale().getLanguage())) {
            updateSuggestions();
        }
    }

    public void setSettingPanelShown(boolean shown) {
        settingPanelShown = shown;
    }

    /** The language switch key shows when more than one language is enabled. */
    public boolean isLanguageSwitchEnabled() {
        return LanguageManager.hasMultipleLanguagesEnabled();
    }

    /** Opens the emoji palette: the emoticon panel of the keyboard's panel controller. */
    public void showEmoticonPanel() {
        keyboardController.showEmoticonPanel();
    }

    /** Opens the sticker panel over the keyboard page. */
    public void openStickerPanel() {
        keyboardController.showStickerPanel();
    }

    public void commitText(CharSequence text) {
        textInput.reloadTextCache();
        textInput.commitText(text, 1);
    }

    /**
     * Types a key: a character code is committed, delete removes the selection or the code point
     * before the cursor, enter performs the editor's action (or types a new line), the voice key
     * starts voice input, and shift, symbols and emoji only switch the keyboard. Then the keyboard's shift state follows.
     */
    public void sendKeyEvent(int code, int x, int y, boolean isKeyRepeat) {
        InputConnection connection = getCurrentInputConnection();
        if (connection != null) {
            switch (code) {
                case Key.CODE_DELETE:
                    deleteBeforeCursor(connection);
                    break;
                case Key.CODE_ENTER:
                    performEnter(connection);
                    break;
                case Key.CODE_SHORTCUT:
                    if (voiceInput.isSwitcherAvailable()) {
                        voiceInput.switcher.switchIme();
                    }
                    break;
                default:
                    if (code > 0) {
                        // In the fancy-text font the user picked, if any.
                        connection.commitText(EmojiFontManager.getInstance().convert(new String(Character.toChars(code))), 1);
                        EventBus.post("hs.inputmethod.framework.api.INPUT_TEXT_COMMITTED");
                    }
                    break;
            }
            trackTypedWord(code);
            showSuggestions();
            showStickerPrediction();
        }
        KeyboardManager.getInstance().onCodeInput(code, getCurrentAutoCapsState(), 0);
    }

    /** The user-history dictionary of the current language. */
    public UserHistoryDictionary getUserHistoryDictionary() {
        return UserHistoryDictionary.getDictionary(this, getCurrentLocale(), null, null);
    }

    /** Whether the keys now type a query into the keyboard's own web search box, whose suggestions answer it. */
    public boolean shouldHandleSuggestionQuery() {
        return searchPanelOpen && WebSearchManager.searchMode == WebSearchManager.SearchMode.MODE_INPUT;
    }

    /**
     * The learned words that complete the word being typed (or follow the previous word when none
     * is typed), then the built-in dictionary's words that complete it.
     */
    public SuggestionList getSuggestions() {
        SuggestionList suggestions = getUserHistoryDictionary().getSuggestions(prevWords, typedWord.toString());
        MainDictionary.addCompletions(this, getCurrentLocale(), suggestions);
        return suggestions;
    }

    /**
     * Letters (and apostrophes) make up the typed word; delete takes its last one back; any other
     * key ends it, and the user-history dictionary learns it (not in password fields or with
     * suggestions off). A sentence end starts a new sentence.
     */
    private void trackTypedWord(int code) {
        if (code == Key.CODE_DELETE) {
            if (typedWord.length() > 0) {
                typedWord.setLength(typedWord.offsetByCodePoints(typedWord.length(), -1));
            }
            return;
        }
        if (code > 0 && (Character.isLetter(code) || code == '\'')) {
            typedWord.appendCodePoint(code);
            return;
        }
        if (code <= 0) {
            return;
        }
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (typedWord.length() > 0 && suggestionsEnabled
                && (editorInfo == null || !InputTypeChecks.isPasswordType(editorInfo.inputType))) {
            String word = typedWord.toString();
            UserHistoryDictionary dictionary = getUserHistoryDictionary();
            UserHistoryDictionary.addToDictionary(dictionary, prevWords, word, dictionary.isInDictionary(word),
                    (int) (System.currentTimeMillis() / 1000L), NgramContext.EMPTY);
            prevWords = new ResultCode(new ResultCode.WordInfo[]{new ResultCode.WordInfo(word, false)});
        }
        typedWord.setLength(0);
        if (code == '.' || code == '!' || code == '?' || code == Key.CODE_ENTER) {
            prevWords = BEGINNING_OF_SENTENCE;
        }
    }

    private static void deleteBeforeCursor(InputConnection connection) {
        CharSequence selected = connection.getSelectedText(0);
        if (!TextUtils.isEmpty(selected)) {
            connection.commitText("", 1);
            return;
        }
        CharSequence before = connection.getTextBeforeCursor(2, 0);
        if (TextUtils.isEmpty(before)) {
            return;
        }
        // A code point outside the BMP is two chars: both go.
        int length = Character.charCount(Character.codePointBefore(before, before.length()));
        connection.deleteSurroundingText(length, 0);
    }

    private void performEnter(InputConnection connection) {
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (insideEditor != null) {
            editorInfo = new EditorInfo();
            editorInfo.imeOptions = insideEditor.getImeOptions();
        }
        int action = editorInfo == null ? EditorInfo.IME_ACTION_NONE
                : editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
        boolean noEnterAction = editorInfo == null || (editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0;
        if (!noEnterAction && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            connection.performEditorAction(action);
        } else {
            connection.commitText("\n", 1);
        }
    }

    /** The editor's caps mode at the cursor (non-zero asks for a capital), 0 where it asks none. */
    private int getCurrentAutoCapsState() {
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        InputConnection connection = getCurrentInputConnection();
        if (editorInfo == null || connection == null || editorInfo.inputType == InputType.TYPE_NULL) {
            return 0;
        }
        return connection.getCursorCapsMode(editorInfo.inputType);
    }
}
