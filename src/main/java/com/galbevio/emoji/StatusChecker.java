package com.galbevio.emoji;

/**
 * Interface exposing one boolean query, isAvailable, and nothing else.
 */
public interface StatusChecker {

    boolean isAvailable();
}
