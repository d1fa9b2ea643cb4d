package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * The words the suggestion strip shows for the typed word, best first. type is the kind of list
 * (e.g. 6 predictions; 9, 10, 11 the strip's other lists).
 */
public class SuggestionList {
    public static final SuggestionList EMPTY = new SuggestionList(new ArrayList<SuggestionInfo>(), null, false, 0);
    /** The index of the typed word in a list that holds it. */
    public static int typedWordIndex = 0;
    /** The index the strip reads the auto-closed word from. */
    public static int mode;

    private final List<SuggestionInfo> infos;
    public final String typedWord;
    public final boolean isTypedWordValid;
    public final int type;
    public boolean typedWordHighlighted;
    public boolean autoCorrectFirst;
    public boolean dimmed;

    public SuggestionList(List<SuggestionInfo> infos, String typedWord, boolean isTypedWordValid, int type) {
        this.infos = infos;
        this.typedWord = typedWord;
        this.isTypedWordValid = isTypedWordValid;
        this.type = type;
    }

    public int size() {
        return infos.size();
    }

    public boolean isEmpty() {
        return infos.isEmpty();
    }

    public String getWord(int index) {
        return infos.get(index).word;
    }

    public SuggestionInfo getInfo(int index) {
        return infos.get(index);
    }

    public void addSuggestion(SuggestionInfo info) {
        infos.add(info);
    }

    /** Whether this list is the punctuation row rather than words. */
    public boolean isArray() {
        return false;
    }

    /** One suggested word. */
    public static final class SuggestionInfo {
        public final String word;
        public final int score;
        public final int kind;
        public final Object sourceDictionary;
        public final int indexOfTouchPointOfSecondWord;
        public final int autoCommitFirstWordConfidence;
        private final int flags;

        public SuggestionInfo(String word, int score, int kind, Object sourceDictionary,
                int indexOfTouchPointOfSecondWord, int autoCommitFirstWordConfidence, int flags) {
            this.word = word;
            this.score = score;
            this.kind = kind;
            this.sourceDictionary = sourceDictionary;
            this.indexOfTouchPointOfSecondWord = indexOfTouchPointOfSecondWord;
            this.autoCommitFirstWordConfidence = autoCommitFirstWordConfidence;
            this.flags = flags;
        }

        /** Whether flag bit number `bit` is set. */
        public boolean hasFlag(int bit) {
            return (flags & (1 << bit)) != 0;
        }
    }
}
