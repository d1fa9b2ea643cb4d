package com.galbevio.emoji;

/** Kinds of content the keyboard hands to an app; "current" stands for the app being typed in. */
public enum ContentType {
    MESSAGE("current");

    public final String packageName;

    ContentType(String packageName) {
        this.packageName = packageName;
    }
}
