package com.galbevio.emoji;

import java.util.Arrays;
import java.util.regex.Pattern;

/** Finds the words before the cursor that the suggestions are looked up after. */
public final class EmojiSuggestionFinder {
    private static final Pattern NEWLINE = Pattern.compile("[\\r\\n]+");
    private static final Pattern SPACE = Pattern.compile("\\s+");
    private static final int MAX_PREV_WORDS = 3;

    private EmojiSuggestionFinder() {
    }

    /**
     * Up to three words of the text's last line, starting n words from its end (n 1: the last
     * word) and going back. A sentence end or the start of the line gives "beginning of
     * sentence"; a word ending in a separator or connector ends the search.
     */
    public static ResultCode find(String textBeforeCursor, SymbolSpacingRules rules, int n) {
        if (textBeforeCursor == null) {
            return ResultCode.NONE;
        }
        String[] lines = NEWLINE.split(textBeforeCursor, -1);
        if (lines.length == 0) {
            return new ResultCode(new ResultCode.WordInfo[]{ResultCode.WordInfo.BEGINNING_OF_SENTENCE});
        }
        String[] words = SPACE.split(lines[lines.length - 1]);
        ResultCode.WordInfo[] prevWords = new ResultCode.WordInfo[MAX_PREV_WORDS];
        Arrays.fill(prevWords, ResultCode.WordInfo.EMPTY);
        for (int i = 0; i < MAX_PREV_WORDS; i++) {
            int index = words.length - n - i;
            if (index < 0 || words[index].isEmpty()) {
                prevWords[i] = ResultCode.WordInfo.BEGINNING_OF_SENTENCE;
                break;
            }
            String word = words[index];
            int last = word.codePointBefore(word.length());
            if (rules.isSentenceSeparator(last)) {
                prevWords[i] = ResultCode.WordInfo.BEGINNING_OF_SENTENCE;
                break;
            }
            if (rules.isWordSeparator(last) || rules.isWordConnector(last)) {
                break;
            }
            prevWords[i] = new ResultCode.WordInfo(word, false);
        }
        return new ResultCode(prevWords);
    }
}
