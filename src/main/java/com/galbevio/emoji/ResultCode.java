package com.galbevio.emoji;

/**
 * The words before the one being typed (most recent first), as the dictionaries learn and look
 * them up; a slot may mark the beginning of a sentence.
 */
public final class ResultCode {
    public static final ResultCode NONE = new ResultCode(new WordInfo[]{WordInfo.EMPTY});

    public final WordInfo[] prevWords;

    public ResultCode(WordInfo[] prevWords) {
        this.prevWords = prevWords;
    }

    /** One previous word. */
    public static final class WordInfo {
        public static final WordInfo EMPTY = new WordInfo(null, false);
        public static final WordInfo BEGINNING_OF_SENTENCE = new WordInfo(null, true);

        public final CharSequence word;
        public final boolean isBeginningOfSentence;

        public WordInfo(CharSequence word, boolean isBeginningOfSentence) {
            this.word = word;
            this.isBeginningOfSentence = isBeginningOfSentence;
        }
    }
}
