// Stand-in for the IAB Open Measurement SDK 1.2 (its JavaScript bridge, flattened into this package as
// OmidBridge): calls omidBridge.<method>(args) of the OM script in the session's WebView.
package com.galbevio.emoji;

import android.webkit.WebView;

import org.json.JSONArray;

import java.util.Arrays;

public final class OmidBridge {
    private static final OmidBridge instance = new OmidBridge();

    public static OmidBridge getInstance() {
        return instance;
    }

    public void invoke(WebView webView, String method, Object[] args) {
        if (webView == null) {
            return;
        }
        String list = new JSONArray(Arrays.asList(args)).toString();
        webView.loadUrl("javascript: if(window.omidBridge!==undefined){omidBridge." + method + "("
                + list.substring(1, list.length() - 1) + ")}");
    }
}
