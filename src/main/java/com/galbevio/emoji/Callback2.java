package com.galbevio.emoji;

/**
 * Told when the ad config has changed.
 */
public interface Callback2 {
    void onChanged();
}
