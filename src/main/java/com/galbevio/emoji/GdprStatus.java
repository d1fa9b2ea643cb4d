/*
 * GDPR applicability codes stored as strings and matched exactly by fromValue.
 */
package com.galbevio.emoji;

public enum GdprStatus {
    CMPGDPRUnknown("-1"), CMPGDPRDisabled("0"), CMPGDPREnabled("1");
    final String value;

    GdprStatus(String str) {
        value = str;
    }

    /**
     * Returns null for any string matching no code, for example "2" or "".
     */
    public static GdprStatus fromValue(String value) {
        for (int i = 0; i < values().length; i++) {
            GdprStatus opt = values()[i];
            if (opt.value.equals(value)) {
                return opt;
            }
        }
        return null;
    }
}
