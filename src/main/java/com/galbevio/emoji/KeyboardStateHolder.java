package com.galbevio.emoji;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The texts of the current keyboard language: layout values written as "!text/name" are resolved
 * to the string resource of that name in the keyboard's locale.
 */
public final class KeyboardStateHolder {
    private static final String TEXT_PREFIX = "!text/";

    private Resources resources;
    private String packageName;

    /** Loads the resources of the locale. */
    public void load(Locale locale, Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        resources = context.createConfigurationContext(configuration).getResources();
        packageName = context.getPackageName();
    }

    /** The text itself, or for "!text/name" the string resource of that name (the text itself when there is none). */
    public String resolveText(String text) {
        if (text == null || resources == null || !text.startsWith(TEXT_PREFIX)) {
            return text;
        }
        int id = resources.getIdentifier(text.substring(TEXT_PREFIX.length()), "string", packageName);
        return id == 0 ? text : resources.getString(id);
    }
}
