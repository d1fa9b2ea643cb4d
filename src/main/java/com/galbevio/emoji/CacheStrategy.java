package com.galbevio.emoji;

/** Whether fetched image data is kept in the disk cache: ALL keeps it, PREVIEW always re-reads. */
public enum CacheStrategy {
    ALL, PREVIEW
}
