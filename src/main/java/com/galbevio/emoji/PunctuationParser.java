package com.galbevio.emoji;

import java.util.ArrayList;

/** Splits a comma-separated list; a backslash makes the next character literal (e.g. "\,"). */
public final class PunctuationParser {
    private PunctuationParser() {
    }

    /** The entries of the list; null for a null or empty text. */
    public static String[] parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        ArrayList<String> entries = new ArrayList<>();
        StringBuilder entry = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                entry.append(text.charAt(++i));
            } else if (c == ',') {
                entries.add(entry.toString());
                entry.setLength(0);
            } else {
                entry.append(c);
            }
        }
        entries.add(entry.toString());
        return entries.toArray(new String[0]);
    }
}
