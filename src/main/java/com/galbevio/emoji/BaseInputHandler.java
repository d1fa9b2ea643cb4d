package com.galbevio.emoji;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputConnection;

/**
 * The keyboard's side of the editor connection: the text committed before the cursor and the
 * text being composed, as this keyboard expects them, with the selection it expects.
 */
public abstract class BaseInputHandler {
    protected final InputMethodService inputMethodService;
    protected InputConnection inputConnection;
    protected final StringBuilder committedText = new StringBuilder();
    protected final StringBuilder composingText = new StringBuilder();
    protected boolean composingActive;
    public int expectedSelectionStart = -1;
    public int expectedSelectionEnd = -1;

    protected BaseInputHandler(InputMethodService inputMethodService) {
        this.inputMethodService = inputMethodService;
    }

    /** Reads the text before the cursor again; false when the editor can't be reached. */
    protected abstract boolean reloadTextCache();

    public abstract TextSelectionInfo getWordRangeAtCursor(SymbolSpacingRules rules);

    public abstract ResultCode getSuggestions(SymbolSpacingRules rules, int searchMode);

    public abstract void commitText(CharSequence text, int newCursorPosition);

    public abstract void setComposingText(CharSequence text);

    public abstract CharSequence getSelectedText();

    /** Letters, digits and word connectors (e.g. ' and -) make up words. */
    protected boolean isPartOfWord(int codePoint, SymbolSpacingRules rules) {
        return rules.isWordConnector(codePoint) || !rules.isWordSeparator(codePoint) && Character.isLetterOrDigit(codePoint);
    }

    /** The committed text followed by the composing text. */
    public CharSequence getCurrentText() {
        return new StringBuilder(committedText).append(composingText);
    }

    /** Up to n chars before the cursor, from the editor; null when it can't be reached. */
    public CharSequence getTextBeforeCursor(int n) {
        inputConnection = inputMethodService.getCurrentInputConnection();
        return inputConnection == null ? null : inputConnection.getTextBeforeCursor(n, 0);
    }
}
