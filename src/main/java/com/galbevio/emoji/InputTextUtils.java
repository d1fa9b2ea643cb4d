package com.galbevio.emoji;

/** Text helpers for the input connection. */
public final class InputTextUtils {
    private InputTextUtils() {
    }

    /** Whether text[start, end) holds a letter or digit. */
    public static boolean containsWordCharacters(CharSequence text, int start, int end) {
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(text, i);
            if (Character.isLetterOrDigit(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    public static CharSequence join(CharSequence first, CharSequence second) {
        return new StringBuilder(first.length() + second.length()).append(first).append(second);
    }
}
