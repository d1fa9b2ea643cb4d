package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The suggestions the keyboard last showed, with the typed word they were computed for. */
public final class SuggestionCache {
    private static final SuggestionCache INSTANCE = new SuggestionCache();

    private String word = "";
    private List<Object> suggestions = Collections.emptyList();

    public static SuggestionCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String word, List<?> suggestions) {
        this.word = word;
        this.suggestions = new ArrayList<Object>(suggestions);
    }

    /** The suggestions shown for this word; empty when the last ones were for another word. */
    public synchronized List<Object> lookup(String word) {
        return this.word.equals(word) ? new ArrayList<Object>(suggestions) : new ArrayList<Object>();
    }
}
