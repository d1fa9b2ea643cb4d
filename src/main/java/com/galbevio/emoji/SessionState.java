package com.galbevio.emoji;

/**
 * Set when an app session starts.
 */
public final class SessionState {
    public static boolean newSession;
}
