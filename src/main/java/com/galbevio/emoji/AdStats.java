package com.galbevio.emoji;

/**
 * Counter holder; kind is set at construction and the rest start at 0.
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
