package com.galbevio.emoji;

import java.util.Locale;

/** Locale strings as subtypes and dictionaries write them ("en", "en_US", "sr_ZZ_variant"). */
public final class LocaleParser {
    private LocaleParser() {
    }

    public static Locale parse(String localeString) {
        String[] parts = localeString.split("_", 3);
        switch (parts.length) {
            case 1:
                return new Locale(parts[0]);
            case 2:
                return new Locale(parts[0], parts[1]);
            default:
                return new Locale(parts[0], parts[1], parts[2]);
        }
    }
}
