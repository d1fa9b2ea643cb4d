package com.galbevio.emoji;

/** Download state of an item offered for download (fonts). */
public interface Downloadable {
    boolean isSupported();

    boolean isForced();

    boolean isPending();

    boolean isHidden();
}
