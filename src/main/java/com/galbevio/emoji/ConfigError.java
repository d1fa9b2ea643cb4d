package com.galbevio.emoji;

/**
 * Why a config download failed: a code (the HTTP status, or 0 and below for local causes) and a
 * message.
 */
public final class ConfigError {
    public final int code;
    public final String message;

    public ConfigError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
