package com.galbevio.emoji;

import com.tormerio.inputmethod.language.personalization.DecayingExpandableBinaryDictionaryBase;
import com.tormerio.inputmethod.language.personalization.UserHistoryDictionary;

import android.content.Context;

/** Ages the learned dictionaries: the hourly decay alarm lowers the words not used since the last pass. */
public final class PersonalizationHelper {
    private PersonalizationHelper() {
    }

    /** Sets up the hourly decay. */
    public static void init(Context context) {
        DictDecayReceiver.scheduleDecay(context);
    }

    /** Lowers the words of the current language's and every other open dictionary not used within the interval. */
    public static void beginDecay() {
        UserHistoryDictionary.getDictionary(AppContext.get(), KeyboardService.getCurrentLocale(), null, null);
        int now = (int) (System.currentTimeMillis() / 1000L);
        int interval = (int) (DictDecayReceiver.decayIntervalMillis / 1000L);
        for (DecayingExpandableBinaryDictionaryBase dictionary : DictionaryFactory.getOpenDictionaries()) {
            dictionary.decay(now, interval);
        }
    }

    /** Saves what the decay changed. */
    public static void completeDecay() {
        for (DecayingExpandableBinaryDictionaryBase dictionary : DictionaryFactory.getOpenDictionaries()) {
            dictionary.flushBinaryDictionaryWithGCIfHasUpdated();
        }
    }
}
