// Stand-in for Google Mobile Ads zzbgh (the ad web view's WebViewClient base): zzbmx observes
// intercepted requests; zzd is the default handling of a request, which leaves loading to the
// WebView.
package com.google.android.gms.internal.ads;

import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.galbevio.emoji.AdWebView;

import java.util.Map;

public class zzbgh extends WebViewClient {

    /** Told of each intercepted request: its URL, headers and source. */
    public interface RequestObserver {
        void zza(String url, Map<String, String> headers, int source);
    }

    protected RequestObserver zzbmx;

    public zzbgh(AdWebView adWebView, zzum config, boolean z) {
    }

    protected WebResourceResponse zzd(String url, Map<String, String> headers) {
        return null;
    }
}
