/*
 * Handles WebView resource interception on older platforms, where the callback gives only a URL
 * string. It forwards that URL to MraidWebViewClientBase.interceptRequest with no headers.
 */
package com.galbevio.emoji;

import android.annotation.TargetApi;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.support.annotation.Keep;

import com.google.android.gms.internal.ads.zzum;

@Keep
@TargetApi(11)
public final class InterceptingWebViewClient extends MraidWebViewClientBase {
    public InterceptingWebViewClient(AdWebView adWebView, zzum zzum, boolean z) {
        super(adWebView, zzum, z);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        // The null header map is replaced by an empty map in the base class before any
        // non-mraid.js request reaches zzd.
        return interceptRequest(webView, str, null);
    }
}
