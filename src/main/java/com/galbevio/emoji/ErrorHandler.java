/*
 * Callback interface that receives a Throwable through its single onError method.
 */
package com.galbevio.emoji;

public interface ErrorHandler {
    void onError(Throwable errorHandler);
}
