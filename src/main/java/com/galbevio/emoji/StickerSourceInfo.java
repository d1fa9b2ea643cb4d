package com.galbevio.emoji;

/**
 * Abstract source of sticker files, giving their names and a last-modified time.
 */
public abstract class StickerSourceInfo {
    public abstract long getLastModified();

    public abstract String[] getFileNames();
}
