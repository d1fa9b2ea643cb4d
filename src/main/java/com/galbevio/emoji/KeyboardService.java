package com.galbevio.emoji;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.tormerio.inputmethod.keyboard.MainKeyboardView;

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

    public static KeyboardService getInstance() {
        return instance;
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
        instance = this;
        KeySoundManager.getInstance().init(this);
        reloadSettings();
        KeyboardManager.init(this);
        voiceInput = new ImeSwitcherSelector(this);
    }

    @Override
    public void onDestroy() {
        KeyboardManager.getInstance().releaseKeyboardView();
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
        keyboardManager.emojiPanel = keyboardManager.keyboardContainer;
        keyboardManager.keyboardView = (MainKeyboardView) inputView.findViewById(R.id.keyboard_view);
        return inputView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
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
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        inputViewShown = false;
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

    /** Takes the suggestion setting again. */
    public void updateSuggestions() {
        reloadSettings();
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

    /**
     * Opens the emoji palette. The palette is the emoticon panel of the keyboard's panel
     * controller (KeyboardView2), which this input view does not host yet: nothing opens.
     */
    public void showEmoticonPanel() {
    }

    public void commitText(CharSequence text) {
        InputConnection connection = getCurrentInputConnection();
        if (connection != null) {
            connection.commitText(text, 1);
        }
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
                        connection.commitText(new String(Character.toChars(code)), 1);
                    }
                    break;
            }
        }
        KeyboardManager.getInstance().onCodeInput(code, getCurrentAutoCapsState(), 0);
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
