/*
 * Pairs a display title with a target class for a menu row.
 */
package com.galbevio.emoji;

public final class MenuEntry {
    Class targetClass;
    String title;

    @SuppressWarnings("WeakerAccess")
    public MenuEntry(String title, Class clazz) {
        this.title = title;
        this.targetClass = clazz;
    }
}
