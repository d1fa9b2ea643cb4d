package com.tormerio.inputmethod.language;

import android.content.Context;

import com.galbevio.emoji.DictionaryVersion;
import com.galbevio.emoji.NgramContext;
import com.galbevio.emoji.ResultCode;
import com.galbevio.emoji.SuggestionList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A dictionary that learns: unigrams (word → probability and history) and n-grams (previous word →
 * word → probability and history), kept in memory and saved to its file, one entry a line
 * ("1 word f ts level count" / "2 prev word f ts level count", tab separated).
 */
public abstract class ExpandableBinaryDictionary {
    /** Uses of a word that raise its level by one. */
    public static final int COUNT_TO_LEVEL_UP = 3;
    public static final int MAX_LEVEL = 3;
    private static final int KIND_COMPLETION = 2;
    private static final int KIND_PREDICTION = 8;
    /** SuggestionList type of predictions (nothing typed yet). */
    private static final int TYPE_PREDICTION = 6;

    public final String dictName;
    public final Locale locale;
    protected final File dictFile;
    protected HashMap<String, DictionaryVersion> unigrams;
    protected HashMap<String, HashMap<String, DictionaryVersion>> ngrams;
    protected boolean hasUpdated;

    protected ExpandableBinaryDictionary(Context context, String dictName, Locale locale, String dictType, File dictFile) {
        this.dictName = dictName;
        this.locale = locale;
        this.dictFile = dictFile != null ? dictFile : new File(context.getFilesDir(), dictName + ".dict");
        synchronized (this) {
            if (!loadBinaryDictionaryLocked()) {
                createNewDictionaryLocked();
            }
        }
    }

    /** Starts an empty dictionary. */
    public void createNewDictionaryLocked() {
        closeBinaryDictionaryLocked();
        createOnMemoryBinaryDictionaryLocked();
        loadInitialContentsLocked();
    }

    protected void closeBinaryDictionaryLocked() {
        unigrams = null;
        ngrams = null;
    }

    protected void createOnMemoryBinaryDictionaryLocked() {
        unigrams = new HashMap<>();
        ngrams = new HashMap<>();
        hasUpdated = true;
    }

    /** Words a new dictionary starts with: none. */
    protected void loadInitialContentsLocked() {
    }

    private boolean loadBinaryDictionaryLocked() {
        if (!dictFile.exists()) {
            return false;
        }
        createOnMemoryBinaryDictionaryLocked();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dictFile), "UTF-8"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] f = line.split("\t");
                int n = f.length - 4;
                DictionaryVersion info = new DictionaryVersion(Integer.parseInt(f[n]), Integer.parseInt(f[n + 1]),
                        Integer.parseInt(f[n + 2]), Integer.parseInt(f[n + 3]));
                if (f[0].equals("1")) {
                    unigrams.put(f[1], info);
                } else {
                    ngramsOf(f[1]).put(f[2], info);
                }
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        hasUpdated = false;
        return true;
    }

    /** Saves the dictionary to its file when it changed since the last save. */
    public synchronized void flushBinaryDictionaryWithGCIfHasUpdated() {
        if (!hasUpdated) {
            return;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(dictFile), "UTF-8")) {
            for (Map.Entry<String, DictionaryVersion> e : unigrams.entrySet()) {
                out.write("1\t" + e.getKey() + "\t" + line(e.getValue()));
            }
            for (Map.Entry<String, HashMap<String, DictionaryVersion>> prev : ngrams.entrySet()) {
                for (Map.Entry<String, DictionaryVersion> e : prev.getValue().entrySet()) {
                    out.write("2\t" + prev.getKey() + "\t" + e.getKey() + "\t" + line(e.getValue()));
                }
            }
            hasUpdated = false;
        } catch (IOException e) {
            // Kept in memory; the next flush tries again.
        }
    }

    private static String line(DictionaryVersion info) {
        return info.frequency + "\t" + info.timestamp + "\t" + info.level + "\t" + info.count + "\n";
    }

    private HashMap<String, DictionaryVersion> ngramsOf(String prevWord) {
        HashMap<String, DictionaryVersion> next = ngrams.get(prevWord);
        if (next == null) {
            next = new HashMap<>();
            ngrams.put(prevWord, next);
        }
        return next;
    }

    /** One more use of an entry: the higher probability stays, and every COUNT_TO_LEVEL_UP uses raise the level. */
    private static DictionaryVersion used(DictionaryVersion old, int probability, int timestamp) {
        if (old == null) {
            return new DictionaryVersion(probability, timestamp, 0, 1);
        }
        int level = old.level;
        int count = old.count + 1;
        if (count >= COUNT_TO_LEVEL_UP && level < MAX_LEVEL) {
            level++;
            count = 0;
        }
        return new DictionaryVersion(Math.max(old.frequency, probability), timestamp, level, count);
    }

    /**
     * Learns a word unless the filter calls it a distracter. The shortcut and the not-a-word and
     * blacklist marks are not kept.
     */
    public synchronized void addUnigramEntryWithCheckingDistracter(String word, int probability, String shortcutTarget,
            int shortcutProbability, boolean isNotAWord, boolean isBlacklisted, int timestamp, NgramContext distracterFilter) {
        if (distracterFilter.isDistracter(word)) {
            return;
        }
        unigrams.put(word, used(unigrams.get(word), probability, timestamp));
        hasUpdated = true;
    }

    /** Learns that word followed the first of prevWords. */
    public synchronized void addNgramEntry(ResultCode prevWords, String word, int probability, int timestamp) {
        HashMap<String, DictionaryVersion> next = ngramsOf(prevWords.prevWords[0].word.toString());
        next.put(word, used(next.get(word), probability, timestamp));
        hasUpdated = true;
    }

    public synchronized boolean isInDictionary(String word) {
        return unigrams.containsKey(word);
    }

    /** Ranks learned words: probable ones first, then by level and count. */
    private static int score(DictionaryVersion info) {
        return (info.frequency > 0 ? 16 : 0) + info.level * 4 + info.count;
    }

    /**
     * The learned words that complete the typed word (ignoring case), best first; those that
     * followed the previous word before the others. With nothing typed, only the words that
     * followed the previous word (predictions).
     */
    public synchronized SuggestionList getSuggestions(ResultCode prevWords, String typedWord) {
        final HashMap<String, Integer> scores = new HashMap<>();
        CharSequence prev = prevWords.prevWords[0].word;
        HashMap<String, DictionaryVersion> next = prev == null ? null : ngrams.get(prev.toString());
        if (next != null) {
            for (Map.Entry<String, DictionaryVersion> e : next.entrySet()) {
                scores.put(e.getKey(), 100 + score(e.getValue()));
            }
        }
        if (!typedWord.isEmpty()) {
            for (Map.Entry<String, DictionaryVersion> e : unigrams.entrySet()) {
                if (!scores.containsKey(e.getKey())) {
                    scores.put(e.getKey(), score(e.getValue()));
                }
            }
        }
        String prefix = typedWord.toLowerCase(locale);
        List<String> words = new ArrayList<>();
        for (String word : scores.keySet()) {
            if (word.toLowerCase(locale).startsWith(prefix) && !word.equals(typedWord)) {
                words.add(word);
            }
        }
        Collections.sort(words, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int byScore = scores.get(b) - scores.get(a);
                return byScore != 0 ? byScore : a.compareTo(b);
            }
        });
        List<SuggestionList.SuggestionInfo> infos = new ArrayList<>();
        int kind = typedWord.isEmpty() ? KIND_PREDICTION : KIND_COMPLETION;
        for (String word : words) {
            infos.add(new SuggestionList.SuggestionInfo(word, scores.get(word), kind, this, -1, -1, 0));
        }
        return new SuggestionList(infos, typedWord, unigrams.containsKey(typedWord), typedWord.isEmpty() ? TYPE_PREDICTION : 0);
    }
}
