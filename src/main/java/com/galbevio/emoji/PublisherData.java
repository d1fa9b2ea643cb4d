package com.galbevio.emoji;

/**
 * Where the install came from; defaultData is true while no install attribution is known.
 */
public final class PublisherData {
    public final boolean defaultData;

    public PublisherData(boolean defaultData) {
        this.defaultData = defaultData;
    }
}
