// Stand-in for Play services measurement zzdg (analytics utilities): a locale as a lower-case
// language tag such as "en-us".
package com.google.android.gms.internal.measurement;

import java.util.Locale;

public final class zzdg {
    public static String zza(Locale locale) {
        if (locale == null || locale.getLanguage() == null || locale.getLanguage().isEmpty()) {
            return null;
        }
        StringBuilder tag = new StringBuilder(locale.getLanguage().toLowerCase(locale));
        if (locale.getCountry() != null && !locale.getCountry().isEmpty()) {
            tag.append('-').append(locale.getCountry().toLowerCase(locale));
        }
        return tag.toString();
    }
}
