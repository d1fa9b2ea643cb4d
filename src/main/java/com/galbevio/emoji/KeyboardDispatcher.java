package com.galbevio.emoji;

/**
 * The keyboard's shift and symbols state: which of the seven keyboards shows, moved on by the
 * keys typed. It tells its {@link KeyboardListener} which keyboard to set.
 *
 * Shift: one tap shifts for the next letter; a second tap within the double-tap timeout locks;
 * a tap while shifted or locked goes back to letters. The symbols key toggles letters and symbols;
 * in symbols, the first space or enter after a symbol goes back to letters.
 */
public final class KeyboardDispatcher {

    /** The keyboard switcher's side. */
    public interface KeyboardListener {
        void setAlphabetKeyboard();

        void setAlphabetManualShiftedKeyboard();

        void setAlphabetAutomaticShiftedKeyboard();

        void setAlphabetShiftLockedKeyboard();

        void setAlphabetShiftLockShiftedKeyboard();

        void setSymbolsKeyboard();

        void setSymbolsShiftedKeyboard();

        void onEmojiKeyClicked();

        void requestUpdatingShiftState(int autoCapsFlags, int recapitalizeMode);

        void startDoubleTapShiftKeyTimer();

        void cancelDoubleTapShiftKeyTimer();

        boolean isInDoubleTapShiftKeyTimeout();
    }

    private static final int UNSHIFTED = 0;
    private static final int MANUAL_SHIFTED = 1;
    private static final int AUTOMATIC_SHIFTED = 2;
    private static final int SHIFT_LOCKED = 3;

    private final KeyboardListener listener;
    private boolean alphabet = true;
    private int shiftState = UNSHIFTED;
    private boolean symbolsShifted;
    /** In symbols, whether a symbol has been typed since switching there. */
    private boolean symbolTyped;

    public KeyboardDispatcher(KeyboardListener listener) {
        this.listener = listener;
    }

    public void onLoadKeyboard(int autoCapsFlags, int recapitalizeMode) {
        onResetKeyboardState();
        onUpdateShiftState(autoCapsFlags, recapitalizeMode);
    }

    public void onResetKeyboardState() {
        alphabet = true;
        shiftState = UNSHIFTED;
        symbolsShifted = false;
        symbolTyped = false;
        listener.setAlphabetKeyboard();
    }

    /** Shifts for a new sentence when the editor asks for capitals here (autoCapsFlags != 0). */
    public void onUpdateShiftState(int autoCapsFlags, int recapitalizeMode) {
        if (!alphabet || shiftState == SHIFT_LOCKED || shiftState == MANUAL_SHIFTED) {
            return;
        }
        if (autoCapsFlags != 0) {
            if (shiftState != AUTOMATIC_SHIFTED) {
                shiftState = AUTOMATIC_SHIFTED;
                listener.setAlphabetAutomaticShiftedKeyboard();
            }
        } else if (shiftState != UNSHIFTED) {
            shiftState = UNSHIFTED;
            listener.setAlphabetKeyboard();
        }
    }

    public void onCodeInput(int code, int autoCapsFlags, int recapitalizeMode) {
        switch (code) {
            case Key.CODE_SHIFT:
                onShift();
                return;
            case Key.CODE_SYMBOL_SHIFT:
                if (!alphabet) {
                    setSymbols(!symbolsShifted);
                }
                return;
            case Key.CODE_SWITCH_ALPHA_SYMBOL:
                if (alphabet) {
                    alphabet = false;
                    symbolTyped = false;
                    setSymbols(false);
                } else {
                    setAlphabet(autoCapsFlags, recapitalizeMode);
                }
                return;
            case Key.CODE_EMOJI:
                listener.onEmojiKeyClicked();
                return;
            default:
                break;
        }
        if (alphabet) {
            // A letter typed while shifted once (by hand or for a sentence) unshifts.
            if ((shiftState == MANUAL_SHIFTED || shiftState == AUTOMATIC_SHIFTED) && code > 0) {
                shiftState = UNSHIFTED;
                listener.setAlphabetKeyboard();
            }
            if (code == Key.CODE_SPACE || code == Key.CODE_ENTER || code == Key.CODE_DELETE) {
                onUpdateShiftState(autoCapsFlags, recapitalizeMode);
            }
        } else if (code == Key.CODE_SPACE || code == Key.CODE_ENTER) {
            if (symbolTyped) {
                setAlphabet(autoCapsFlags, recapitalizeMode);
            }
        } else if (code > 0) {
            symbolTyped = true;
        }
    }

    private void onShift() {
        if (!alphabet) {
            setSymbols(!symbolsShifted);
            return;
        }
        switch (shiftState) {
            case AUTOMATIC_SHIFTED:
            case SHIFT_LOCKED:
                shiftState = UNSHIFTED;
                listener.setAlphabetKeyboard();
                break;
            case MANUAL_SHIFTED:
                if (listener.isInDoubleTapShiftKeyTimeout()) {
                    listener.cancelDoubleTapShiftKeyTimer();
                    shiftState = SHIFT_LOCKED;
                    listener.setAlphabetShiftLockedKeyboard();
                } else {
                    shiftState = UNSHIFTED;
                    listener.setAlphabetKeyboard();
                }
                break;
            default:
                shiftState = MANUAL_SHIFTED;
                listener.setAlphabetManualShiftedKeyboard();
                listener.startDoubleTapShiftKeyTimer();
                break;
        }
    }

    private void setAlphabet(int autoCapsFlags, int recapitalizeMode) {
        alphabet = true;
        shiftState = UNSHIFTED;
        listener.setAlphabetKeyboard();
        onUpdateShiftState(autoCapsFlags, recapitalizeMode);
    }

    private void setSymbols(boolean shifted) {
        symbolsShifted = shifted;
        if (shifted) {
            listener.setSymbolsShiftedKeyboard();
        } else {
            listener.setSymbolsKeyboard();
        }
    }
}
