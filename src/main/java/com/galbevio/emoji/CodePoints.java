package com.galbevio.emoji;

/** Code point helpers. */
public final class CodePoints {
    private CodePoints() {
    }

    /** The code points of the text, in order. */
    public static int[] toCodePointArray(String text) {
        return text.codePoints().toArray();
    }
}
