/*
 * Reads '|'-separated records whose fields hold hex code points. The first or second field becomes
 * a code point string or a single code point, and the third is read as a decimal int. Splitting
 * uses a regex for a literal '|' with limit -1, so empty trailing fields are kept.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

public final class EmojiCodec {
    private static final String separator = CharTable.fromCode(44);
    private static final String delimiter = new String(new char[]{'\\', '|'});

    public static String decodeCodePoints(String codePoints) {
        String[] items = codePoints.split(delimiter, -1);
        String joined = items.length > 1 ? items[0] : codePoints;
        StringBuilder sb = new StringBuilder();
        String[] split = joined.split(separator);
        for (String hex : split) {
            // Any piece that is not valid hex throws NumberFormatException to the caller.
            sb.appendCodePoint(Integer.parseInt(hex, 16));
        }
        return sb.toString();
    }

    public static int parseTrailingInt(String codePoints) {
        String[] items = codePoints.split(delimiter, -1);
        // "1f600|1f601|3" gives 3; fewer than three fields or a non-numeric third field gives 0.
        if (items.length <= 2) {
            return 0;
        }
        try {
            return Integer.parseInt(items[2]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseCodePoint(String codePoints) {
        String joined = extractField(codePoints);
        // A field without character code 44 is read as one hex code point, so "1f600" gives
        // 128512; otherwise the result is -4.
        if (joined.indexOf(44) < 0) {
            return Integer.parseInt(joined, 16);
        }
        return -4;
    }

    public static String decodeSequence(String codePoints) {
        String joined = extractField(codePoints);
        // The reverse test of parseCodePoint: null when the field lacks character code 44,
        // otherwise each separator-split piece is parsed as hex.
        if (joined.indexOf(44) < 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String[] split = joined.split(separator);
        for (String hex : split) {
            sb.appendCodePoint(Integer.parseInt(hex, 16));
        }
        return sb.toString();
    }

    private static String extractField(String codePoints) {
        String field;
        String[] items = codePoints.split(delimiter, -1);
        // Uses the second field when it is non-empty and the first otherwise, so "1f600|" and
        // "1f600" both give "1f600".
        if (items.length <= 1) {
            field = codePoints;
        } else if (!TextUtils.isEmpty(items[1])) {
            field = items[1];
        } else {
            field = items[0];
        }
        return field;
    }
}
