package com.galbevio.emoji;

import java.util.Arrays;

/**
 * A word's probability and, for learned words, its history: when it was last used (seconds), its
 * level and its count towards the next level. -1 as timestamp means no history.
 */
public final class DictionaryVersion {
    public static final int NOT_A_TIMESTAMP = -1;

    public final int frequency;
    public final int timestamp;
    public final int level;
    public final int count;

    public DictionaryVersion(int frequency) {
        this(frequency, NOT_A_TIMESTAMP, 0, 0);
    }

    public DictionaryVersion(int frequency, int timestamp, int level, int count) {
        this.frequency = frequency;
        this.timestamp = timestamp;
        this.level = level;
        this.count = count;
    }

    public boolean hasHistoricalInfo() {
        return timestamp != NOT_A_TIMESTAMP;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DictionaryVersion)) {
            return false;
        }
        DictionaryVersion that = (DictionaryVersion) other;
        return frequency == that.frequency && timestamp == that.timestamp && level == that.level && count == that.count;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{frequency, timestamp, level, count});
    }
}
