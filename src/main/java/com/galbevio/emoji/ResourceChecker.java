package com.galbevio.emoji;

import android.content.Context;

import java.util.Locale;

/** Whether a main dictionary ships in the app's raw resources (main_<locale> or main_<language>). */
public final class ResourceChecker {
    private ResourceChecker() {
    }

    public static boolean hasDictionaryResource(Context context, Locale locale) {
        return hasRaw(context, "main_" + locale.toString().toLowerCase(Locale.ROOT));
    }

    public static boolean hasDictionaryLanguageResource(Context context, Locale locale) {
        return hasRaw(context, "main_" + locale.getLanguage().toLowerCase(Locale.ROOT));
    }

    private static boolean hasRaw(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName()) != 0;
    }
}
