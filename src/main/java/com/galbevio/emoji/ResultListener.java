/*
 * Listener notified with a loaded AdPlacement or when loading finishes.
 */
package com.galbevio.emoji;

public interface ResultListener {
    void onFinished();
    void onLoaded(AdPlacement placement);
}
