package com.galbevio.emoji;

/**
 * A custom layout for an express ad: kind is the layout resource, first..sixth the ids of its
 * views (icon, title, subtitle, action, image, choice); 0 where the layout has none.
 */
public final class AdStats {
    public int kind;
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    public int sixth;

    public AdStats(int kind) {
        this.kind = kind;
    }
}
