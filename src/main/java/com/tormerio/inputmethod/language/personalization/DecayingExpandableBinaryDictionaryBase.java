package com.tormerio.inputmethod.language.personalization;

import android.content.Context;

import com.galbevio.emoji.DictionaryVersion;
import com.tormerio.inputmethod.language.ExpandableBinaryDictionary;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/** A learned dictionary whose words fade when they are not used: each decay pass lowers them. */
public abstract class DecayingExpandableBinaryDictionaryBase extends ExpandableBinaryDictionary {

    protected DecayingExpandableBinaryDictionaryBase(Context context, String dictName, Locale locale, String dictType, File dictFile) {
        super(context, dictName, locale, dictType, dictFile);
    }

    /** The file's name when a file is given, else name.locale. */
    public static String getDictName(String name, Locale locale, File dictFile) {
        return dictFile != null ? dictFile.getName() : name + "." + locale.toString();
    }

    /**
     * An entry not used within the last interval (seconds before now) loses a level; one at
     * level 0 is forgotten.
     */
    public synchronized void decay(int now, int interval) {
        decay(unigrams, now, interval);
        Iterator<HashMap<String, DictionaryVersion>> prevs = ngrams.values().iterator();
        while (prevs.hasNext()) {
            HashMap<String, DictionaryVersion> next = prevs.next();
            decay(next, now, interval);
            if (next.isEmpty()) {
                prevs.remove();
            }
        }
    }

    private void decay(HashMap<String, DictionaryVersion> entries, int now, int interval) {
        Iterator<Map.Entry<String, DictionaryVersion>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, DictionaryVersion> e = it.next();
            DictionaryVersion info = e.getValue();
            if (now - info.timestamp < interval) {
                continue;
            }
            if (info.level == 0) {
                it.remove();
            } else {
                e.setValue(new DictionaryVersion(info.frequency, info.timestamp, info.level - 1, info.count));
            }
            hasUpdated = true;
        }
    }
}
