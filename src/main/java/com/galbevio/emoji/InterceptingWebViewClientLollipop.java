/*
 * Handles WebView resource interception on API 21 and later, where the request object carries both
 * the URL and the request headers. It forwards both to MraidWebViewClientBase.interceptRequest.
 */
package com.galbevio.emoji;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.support.annotation.Keep;

import com.google.android.gms.internal.ads.zzum;

@Keep
@TargetApi(21)
public final class InterceptingWebViewClientLollipop extends MraidWebViewClientBase {
    public InterceptingWebViewClientLollipop(AdWebView adWebView, zzum zzum, boolean z) {
        super(adWebView, zzum, z);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // A missing request or URL returns null, which lets the WebView load the resource itself.
        if (webResourceRequest == null || webResourceRequest.getUrl() == null) {
            return null;
        }
        return interceptRequest(webView, webResourceRequest.getUrl().toString(), webResourceRequest.getRequestHeaders());
    }
}
