/*
 * Reads the MIME types an editor accepts for committed content. On API 25 and up it uses the
 * platform field; on older releases it reads a fixed extras key. It never returns null, and
 * substitutes one shared empty array instead.
 */
package com.galbevio.emoji;

import android.os.Build;
import android.view.inputmethod.EditorInfo;

public final class EditorInfoCompat {
    private static final String CONTENT_MIME_TYPES_KEY = "android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES";
    private static final String[] emptyMimeTypes = new String[0];

    public static String[] getContentMimeTypes(final EditorInfo editorInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            final String[] contentMimeTypes = editorInfo.contentMimeTypes;
            if (contentMimeTypes != null) {
                return contentMimeTypes;
            }
            return emptyMimeTypes;
        } else {
            // Editors on older releases may carry no extras, so that case returns the empty array
            // instead of doing a lookup.
            if (editorInfo.extras == null) {
                return emptyMimeTypes;
            }
            final String[] stringArray = editorInfo.extras.getStringArray(CONTENT_MIME_TYPES_KEY);
            if (stringArray != null) {
                return stringArray;
            }
            return emptyMimeTypes;
        }
    }
}
