/*
 * Listener for a request's start, its success with an AdResponse, or its failure text.
 */
package com.galbevio.emoji;

public interface RequestListener {
    void onStarted();
    void onSuccess(AdResponse response);
    void onFailure(String response);
}
