/*
 * Decaying dictionary that holds personalization data for one locale. Its constructor gives the
 * base class a name built from NAME and the locale, plus the type label "personalization".
 */
package com.tormerio.inputmethod.language.personalization;

import android.content.Context;

import com.galbevio.emoji.DictionaryFactory;

import java.io.File;
import java.util.Locale;

public class PersonalizationDictionary extends DecayingExpandableBinaryDictionaryBase {
    public static final String NAME = PersonalizationDictionary.class.getSimpleName();

    public PersonalizationDictionary(Context context, Locale locale) {
        super(context, getDictName(NAME, locale, null), locale, "personalization", null);
    }

    // region Factory
    public static PersonalizationDictionary getDictionary(Context context, Locale locale, File dictFile, String dictName) {
        // Returns the instance DictionaryFactory holds for this context and locale; dictFile and
        // dictName are not used.
        return DictionaryFactory.getPersonalizationDictionary(context, locale);
    }
    // endregion
}
