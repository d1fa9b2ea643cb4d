/*
 * Decaying dictionary for one locale, with the type label "history", that records the words a user
 * types. The static addToDictionary works on any ExpandableBinaryDictionary it is given. It first
 * stores the word as a unigram, then adds an n-gram entry built from the ResultCode when a
 * previous word exists and differs from the new word. createNewDictionaryLocked rebuilds the
 * in-memory dictionary from scratch.
 */
package com.tormerio.inputmethod.language.personalization;

import android.content.Context;
import android.text.TextUtils;

import com.tormerio.inputmethod.language.ExpandableBinaryDictionary;
import com.galbevio.emoji.DictionaryFactory;
import com.galbevio.emoji.NgramContext;
import com.galbevio.emoji.ResultCode;

import java.io.File;
import java.util.Locale;

public class UserHistoryDictionary extends DecayingExpandableBinaryDictionaryBase {

    public static final String NAME = UserHistoryDictionary.class.getSimpleName();

    public UserHistoryDictionary(Context context, Locale locale) {
        super(context, getDictName(NAME, locale, null), locale, "history", null);
    }

    // region Factory
    public static UserHistoryDictionary getDictionary(Context context, Locale locale, File dictFile, String dictNamePrefix) {
        // Returns the instance DictionaryFactory holds for this context and locale; dictFile and
        // dictNamePrefix are not used.
        return DictionaryFactory.getUserHistoryDictionary(context, locale);
    }
    // endregion

    // region Overriding
    @Override
    public void createNewDictionaryLocked() {
        // Order matters: the old dictionary is closed, a fresh in-memory one is made, initial
        // contents are loaded into it, and only then is it flushed with garbage collection if
        // anything changed.
        closeBinaryDictionaryLocked();
        createOnMemoryBinaryDictionaryLocked();
        loadInitialContentsLocked();
        flushBinaryDictionaryWithGCIfHasUpdated();
    }

    public static void addToDictionary(final ExpandableBinaryDictionary binaryDic, final ResultCode suggestion,
                                       final String ignoreCase, final boolean isValidWord, final int timestamp, final NgramContext ngramContext) {
        // The previous word is the first entry of suggestion.prevWords, so that array needs at
        // least one element; a null word there skips the n-gram step below.
        final CharSequence currentWord = suggestion.prevWords[0].word;
        // Do not insert a word if the length of the word to be inserted is over the limit or
        // there is a currently composing word and the length of the word is over the limit.
        if (ignoreCase.length() > 48
                || (currentWord != null
                && currentWord.length() > 48))
            return;
        // Valid words get probability 2 and others -1; the n-gram reuses this value unless the
        // previous word begins a sentence.
        final int probability;
        if (isValidWord) {
            probability = 2;
        } else {
            probability = -1;
        }

        binaryDic.addUnigramEntryWithCheckingDistracter(ignoreCase,
                probability,
                null /* shortcutTarget */,
                0 /* shortcutProbability */,
                false , /* isNotAWord */
                false /* isBlacklisted */,
                timestamp,
                ngramContext);
        // No n-gram is added when the new word equals the previous one, for example "the" typed
        // after "the"; TextUtils.equals also counts two nulls as equal.
        if (!TextUtils.equals(ignoreCase, currentWord)) {
            if (currentWord != null) {
                // After a sentence start the n-gram always gets probability -1, whatever
                // isValidWord is.
                if (suggestion.prevWords[0].isBeginningOfSentence) {
                    binaryDic.addNgramEntry(suggestion,
                            ignoreCase,
                            -1, // probability
                            timestamp);
                } else {
                    binaryDic.addNgramEntry(suggestion,
                            ignoreCase,
                            probability,
                            timestamp);
                }
            }
        }
    }
}
