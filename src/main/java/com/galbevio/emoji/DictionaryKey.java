/*
 * Map key that identifies a dictionary by name and version model, with value equality over both
 * fields.
 */
package com.galbevio.emoji;

import java.util.Arrays;

public final class DictionaryKey {
    public final String name;
    /**
     * hashCode depends on this mutable field, so changing it after the key is placed in a hash
     * collection leaves the entry filed under its old hash.
     */
    public DictionaryVersion model;

    public DictionaryKey(String name, int version) {
        this(name, new DictionaryVersion(version));
    }

    private DictionaryKey(String name, DictionaryVersion model) {
        this.name = name;
        this.model = model;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DictionaryKey)) {
            return false;
        }
        DictionaryKey that = (DictionaryKey) other;
        return this.name.equals(that.name) && this.model.equals(that.model);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys hash alike.
        return Arrays.hashCode(new Object[]{this.name, this.model});
    }
}
