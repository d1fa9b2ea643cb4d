/*
 * Declares one boolean query through which implementers report their full-screen state.
 */
package com.galbevio.emoji;

public interface FullScreenCheck {
    boolean isFullScreen();
}
