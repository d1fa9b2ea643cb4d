package com.galbevio.emoji;

import java.util.Comparator;

/** Memory-cache keys: the image URI followed by "_" and the decoded size, e.g. "a.png_120x80". */
public final class ImageCacheKeys {

    private ImageCacheKeys() {
    }

    public static String generateKey(String uri, int width, int height) {
        return uri + "_" + width + "x" + height;
    }

    /** Treats keys of the same URI as equal whatever their size. */
    public static final class FuzzyKeyComparator implements Comparator<String> {
        @Override
        public int compare(String key1, String key2) {
            return key1.substring(0, key1.lastIndexOf('_')).compareTo(key2.substring(0, key2.lastIndexOf('_')));
        }
    }
}
