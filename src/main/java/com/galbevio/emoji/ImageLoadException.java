package com.galbevio.emoji;

/** Why an image could not be loaded. */
public final class ImageLoadException extends Exception {
    public ImageLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
