/*
 * Builds a dictionary entry from code-point arrays: it converts the word, its bigrams and its
 * shortcuts to strings, and packs four-int score arrays into DictionaryVersion values. Ordering
 * puts higher frequency first, equality compares content and flags, and the hash is cached after
 * first use. toString gives a multi-line dump with one line for the word and one for each shortcut
 * and bigram.
 */
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class DictionaryWord implements Comparable {
    /**
     * Holds the four values taken from frequencyScores; its frequency field drives compareTo.
     */
    public final DictionaryVersion bounds;

    public final boolean beginningOfSentence;
    public final boolean blacklisted;
    public final ArrayList<DictionaryKey> bigrams;
    public final boolean locked;
    public final boolean notAWord;

    public final boolean personalized;
    public final ArrayList<DictionaryKey> shortcuts;
    public final String word;

    /**
     * Zero means the hash has not been computed yet, so a word whose real hash is 0 recomputes it
     * on every call.
     */
    private int cachedHash = 0;

    /**
     * Bigram and shortcut inputs are parallel lists: the i-th code-point array pairs with the i-th
     * score entry. Each score list must be at least as long as its code-point list, or get throws
     * IndexOutOfBoundsException.
     */
    public DictionaryWord(int[] codePoints, boolean isNotAWord, boolean isBlacklisted, boolean isPersonalized, boolean isLocked,
            boolean isBeginningOfSentence, int[] frequencyScores, ArrayList<int[]> bigramsCodePoints, ArrayList<int[]> bigramsFrequencyScores,
            ArrayList<int[]> shortcutsCodePoints, ArrayList<Integer> shortcutsFrequencyScores) {
        word = CharTable.fromCodePoints(codePoints);
        bounds = toBounds(frequencyScores);
        shortcuts = new ArrayList<DictionaryKey>();
        bigrams = new ArrayList<DictionaryKey>();
        beginningOfSentence = isBeginningOfSentence;
        notAWord = isNotAWord;
        blacklisted = isBlacklisted;
        locked = isLocked;
        personalized = isPersonalized;
        int numBigrams = bigramsCodePoints.size();
        for (int i = 0; i < numBigrams; i++) {
            String bigramWord = CharTable.fromCodePoints(bigramsCodePoints.get(i));
            DictionaryVersion bounds2 = toBounds(bigramsFrequencyScores.get(i));
            // Only the frequency of each bigram's four scores is kept; the other three values are
            // discarded.
            bigrams.add(new DictionaryKey(bigramWord, bounds2.frequency));
        }
        int numShortcuts = shortcutsCodePoints.size();
        for (int i2 = 0; i2 < numShortcuts; i2++) {
            shortcuts.add(new DictionaryKey(CharTable.fromCodePoints(shortcutsCodePoints.get(i2)), shortcutsFrequencyScores.get(i2)));
        }
    }

    /**
     * The array needs at least four entries; indexes 0 to 3 feed the DictionaryVersion constructor
     * in order, and any further entries are ignored.
     */
    private static DictionaryVersion toBounds(int[] scores) {
        return new DictionaryVersion(scores[0], scores[1], scores[2], scores[3]);
    }

    @Override
    public final int compareTo(Object obj) {
        DictionaryWord other = (DictionaryWord) obj;
        if (bounds.frequency < other.bounds.frequency) {
            return 1;
        }
        if (bounds.frequency > other.bounds.frequency) {
            return -1;
        }
        return word.compareTo(other.word);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DictionaryWord)) {
            return false;
        }
        DictionaryWord other = (DictionaryWord) obj;
        // beginningOfSentence is not part of equality, so two words that differ only in that flag
        // are equal.
        return bounds.equals(other.bounds) && word.equals(other.word) && shortcuts.equals(other.shortcuts) && bigrams.equals(other.bigrams)
                && notAWord == other.notAWord && blacklisted == other.blacklisted && personalized == other.personalized
                && locked == other.locked;
    }

    @Override
    public final int hashCode() {
        if (cachedHash == 0) {
            // Uses a subset of the fields compared in equals, leaving out personalized and locked.
            // Equal words therefore still share a hash.
            cachedHash = Arrays.hashCode(new Object[]{word, bounds, shortcuts.hashCode(), bigrams.hashCode(), notAWord, blacklisted});
        }
        return cachedHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The header line lists the beginning-of-sentence, not-a-word and blacklisted flags only
        // when they are true. personalized and locked are never printed.
        sb.append(" word=" + word);
        sb.append(",");
        sb.append(WordInfoFormatter.format(bounds));
        if (beginningOfSentence) {
            sb.append(",beginning_of_sentence=true");
        }
        if (notAWord) {
            sb.append(",not_a_word=true");
        }
        if (blacklisted) {
            sb.append(",blacklisted=true");
        }
        sb.append("\n");
        if (shortcuts != null) {
            Iterator it = shortcuts.iterator();
            while (it.hasNext()) {
                DictionaryKey next = (DictionaryKey) it.next();
                sb.append("  shortcut=" + next.name);
                sb.append(",");
                sb.append(WordInfoFormatter.format(next.model));
                sb.append("\n");
            }
        }
        if (bigrams != null) {
            Iterator it2 = bigrams.iterator();
            while (it2.hasNext()) {
                DictionaryKey next2 = (DictionaryKey) it2.next();
                sb.append("  bigram=" + next2.name);
                sb.append(",");
                sb.append(WordInfoFormatter.format(next2.model));
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
