package com.galbevio.emoji;

import android.content.Context;

import com.tormerio.inputmethod.language.personalization.DecayingExpandableBinaryDictionaryBase;
import com.tormerio.inputmethod.language.personalization.PersonalizationDictionary;
import com.tormerio.inputmethod.language.personalization.UserHistoryDictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** Opens each learned dictionary once per locale and keeps it open. */
public final class DictionaryFactory {
    private static final HashMap<String, DecayingExpandableBinaryDictionaryBase> openDictionaries = new HashMap<>();

    private DictionaryFactory() {
    }

    public static synchronized UserHistoryDictionary getUserHistoryDictionary(Context context, Locale locale) {
        String key = UserHistoryDictionary.NAME + "." + locale;
        UserHistoryDictionary dictionary = (UserHistoryDictionary) openDictionaries.get(key);
        if (dictionary == null) {
            dictionary = new UserHistoryDictionary(context.getApplicationContext(), locale);
            openDictionaries.put(key, dictionary);
        }
        return dictionary;
    }

    public static synchronized PersonalizationDictionary getPersonalizationDictionary(Context context, Locale locale) {
        String key = PersonalizationDictionary.NAME + "." + locale;
        PersonalizationDictionary dictionary = (PersonalizationDictionary) openDictionaries.get(key);
        if (dictionary == null) {
            dictionary = new PersonalizationDictionary(context.getApplicationContext(), locale);
            openDictionaries.put(key, dictionary);
        }
        return dictionary;
    }

    static synchronized List<DecayingExpandableBinaryDictionaryBase> getOpenDictionaries() {
        return new ArrayList<>(openDictionaries.values());
    }
}
