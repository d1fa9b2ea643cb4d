/*
 * Checked exception thrown by both web view factories, built from a message and an underlying
 * cause.
 */
package com.galbevio.emoji;

public final class WebViewInitException extends Exception {
    public WebViewInitException(String str, Throwable th) {
        super(str, th);
    }
}
