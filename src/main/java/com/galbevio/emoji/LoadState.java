package com.galbevio.emoji;

/**
 * The states of one adapter load; an instance counts the answers of a set of resource loads and
 * keeps the last error among them.
 */
public final class LoadState {
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int SUCCESS = 2;
    public static final int FAILED = 3;
    public static final int CANCELED = 4;

    int loadedCount;
    AdError2 lastError;
}
