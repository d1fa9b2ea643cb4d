package com.galbevio.emoji;

/**
 * Maps a DIY element type to its name.
 */
public final class ElementNames {
    /**
     * Any type other than 1, 2 or 3, including 0, yields "background".
     */
    public static String elementName(int exclusion) {
        switch (exclusion) {
            case 1:
                return "button";
            case 2:
                return "font";
            case 3:
                return "sound";
            default:
                return "background";
        }
    }
}
