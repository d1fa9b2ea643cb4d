package com.galbevio.emoji;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

/** Questions about an editor's input type. Variation checks take inputType & TYPE_MASK_VARIATION. */
public final class InputTypeChecks {
    private InputTypeChecks() {
    }

    public static boolean isTextClass(int inputType) {
        return (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
    }

    /** A number password or a text class with a password variation. */
    public static boolean isPasswordType(int inputType) {
        int maskedInputType = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return maskedInputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                || isPasswordVariation(inputType & InputType.TYPE_MASK_VARIATION)
                && (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
    }

    public static boolean isPasswordVariation(int variation) {
        return variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
    }

    public static boolean isEmailVariation(int variation) {
        return variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS;
    }

    public static boolean isUriVariation(int variation) {
        return variation == InputType.TYPE_TEXT_VARIATION_URI;
    }

    /** Fields that ask for no suggestions: the no-suggestions flag, or a visible password. */
    public static boolean isNoSuggestionsField(EditorInfo editor) {
        int inputType = editor.inputType;
        return (inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0
                || (inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }
}
