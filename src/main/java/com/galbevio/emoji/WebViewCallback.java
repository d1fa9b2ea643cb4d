/*
 * Callback contract for WebView events, text messages and a boolean state change.
 */
package com.galbevio.emoji;

import android.webkit.WebView;

public abstract interface WebViewCallback {
  public abstract void onWebViewEvent(WebView view, int what);

  public abstract void onMessage(String message);

  public abstract void onStateChanged(boolean state);
}
