package com.galbevio.emoji;

/** Strings from code points, and counting. */
public final class CharTable {
    private CharTable() {
    }

    public static String fromCode(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public static String fromCodePoints(int[] codePoints) {
        return new String(codePoints, 0, codePoints.length);
    }

    /** How many times part occurs in text, without overlaps; 0 for an empty part. */
    public static int countOccurrences(String text, String part) {
        if (text == null || part == null || part.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }
}
