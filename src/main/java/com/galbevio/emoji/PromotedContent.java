package com.galbevio.emoji;

/**
 * One promoted item from the config: its type ("Sticker" or "Theme") and name.
 */
public final class PromotedContent {
    public final String type;
    public final String name;

    public PromotedContent(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
