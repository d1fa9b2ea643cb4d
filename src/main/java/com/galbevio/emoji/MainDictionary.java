package com.galbevio.emoji;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The dictionary that ships with the app: the raw resource main_<locale>, else main_<language>
 * (the names ResourceChecker looks for), one word a line, the most used first.
 */
public final class MainDictionary {
    /** At most this many of its words join a suggestion list (the strip shows five). */
    private static final int MAX_COMPLETIONS = 5;
    /** SuggestionList kind of a word that completes the typed one. */
    private static final int KIND_COMPLETION = 2;
    private static final HashMap<Locale, List<String>> wordsByLocale = new HashMap<>();

    private MainDictionary() {
    }

    private static synchronized List<String> getWords(Context context, Locale locale) {
        List<String> words = wordsByLocale.get(locale);
        if (words == null) {
            words = new ArrayList<>();
            String name = "main_" + locale.toString().toLowerCase(Locale.ROOT);
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            if (id == 0) {
                id = context.getResources().getIdentifier("main_" + locale.getLanguage().toLowerCase(Locale.ROOT), "raw", context.getPackageName());
            }
            byte[] bytes = id == 0 ? null : ResourceReader.readRaw(context, id);
            if (bytes != null) {
                for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
                    if (!line.trim().isEmpty()) {
                        words.add(line.trim());
                    }
                }
            }
            wordsByLocale.put(locale, words);
        }
        return words;
    }

    /**
     * Adds, after the list's words, the dictionary's words that complete its typed word (ignoring
     * case) and that it does not hold yet; a capitalised typed word gets them capitalised.
     */
    public static void addCompletions(Context context, Locale locale, SuggestionList suggestions) {
        String typed = suggestions.typedWord;
        if (TextUtils.isEmpty(typed)) {
            return;
        }
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < suggestions.size(); i++) {
            listed.add(suggestions.getWord(i).toLowerCase(locale));
        }
        String prefix = typed.toLowerCase(locale);
        boolean capital = Character.isUpperCase(typed.codePointAt(0));
        int added = 0;
        for (String word : getWords(context, locale)) {
            if (added == MAX_COMPLETIONS) {
                break;
            }
            if (word.toLowerCase(locale).startsWith(prefix) && !word.toLowerCase(locale).equals(prefix) && listed.add(word.toLowerCase(locale))) {
                String shown = capital ? word.substring(0, 1).toUpperCase(locale) + word.substring(1) : word;
                suggestions.addSuggestion(new SuggestionList.SuggestionInfo(shown, 0, KIND_COMPLETION, MainDictionary.class, -1, -1, 0));
                added++;
            }
        }
    }
}
