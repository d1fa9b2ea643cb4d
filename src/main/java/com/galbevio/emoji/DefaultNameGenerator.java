package com.galbevio.emoji;

/** Names a disk-cache file after the hash code of the image URI. */
public final class DefaultNameGenerator {
    public String generate(String uri) {
        return String.valueOf(uri.hashCode());
    }
}
