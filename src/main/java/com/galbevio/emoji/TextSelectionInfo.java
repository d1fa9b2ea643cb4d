package com.galbevio.emoji;

/** The word around the cursor: offsets into text (the text before and after the cursor joined). */
public final class TextSelectionInfo {
    public final CharSequence text;
    public final int wordStart;
    public final int wordEnd;
    public final int cursor;
    public final boolean touchesWord;
    public final String textBefore;
    public final String textAfter;

    public TextSelectionInfo(CharSequence text, int wordStart, int wordEnd, int cursor, boolean touchesWord,
            String textBefore, String textAfter) {
        this.text = text;
        this.wordStart = wordStart;
        this.wordEnd = wordEnd;
        this.cursor = cursor;
        this.touchesWord = touchesWord;
        this.textBefore = textBefore;
        this.textAfter = textAfter;
    }
}
