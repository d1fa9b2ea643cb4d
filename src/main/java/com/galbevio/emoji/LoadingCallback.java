/*
 * A search callback that is also told when a request starts.
 */
package com.galbevio.emoji;

public interface LoadingCallback extends SearchCallback {

    void onStart();
}
