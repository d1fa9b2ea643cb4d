package com.galbevio.emoji;

public final class ImageUriUtils {

    public static String withScheme(String text, UriScheme scheme) {
        return scheme.prefix + text;
    }

    public enum UriScheme {
        File("file://"),
        Assets("file:///android_asset/"),
        Drawable("drawable://"),
        Content("content://");

        UriScheme(String prefix) {
            this.prefix = prefix;
        }

        public String prefix;
    }
}
