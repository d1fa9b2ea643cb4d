// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.publisher.AdSessionStatePublisher,
// flattened into this package): the session's WebView and its events, published to the OM script.
package com.galbevio.emoji;

import android.webkit.WebView;

import org.json.JSONObject;

public final class AdSessionStatePublisher {
    private final WebView webView;
    public AdEvents adEvents;

    AdSessionStatePublisher(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void emit(String event) {
        OmidBridge.getInstance().invoke(webView, "publishVideoEvent", new Object[]{event});
    }

    public void emit(String event, JSONObject data) {
        OmidBridge.getInstance().invoke(webView, "publishVideoEvent", new Object[]{event, data});
    }
}
