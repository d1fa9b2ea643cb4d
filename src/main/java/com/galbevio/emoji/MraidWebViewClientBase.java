/*
 * Holds the interception logic shared by both WebView client subclasses, which differ only in how
 * they obtain the URL and headers. Each request from an AdWebView is first reported to zzbmx. A
 * file named mraid.js is then answered with a script chosen by the ad's state, and every other
 * request goes to the zzbgh default path.
 */
package com.galbevio.emoji;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.support.annotation.Keep;

import com.google.android.gms.internal.ads.zzaac;
import com.google.android.gms.internal.ads.zzaan;
import com.google.android.gms.internal.ads.zzayh;
import com.google.android.gms.internal.ads.zzbgh;
import com.google.android.gms.internal.ads.zzum;
import com.google.android.gms.internal.ads.zzwu;

import java.io.File;
import java.util.Collections;
import java.util.Map;

@Keep
@TargetApi(11)
public class MraidWebViewClientBase extends zzbgh {
    public MraidWebViewClientBase(AdWebView adWebView, zzum zzum, boolean z) {
        super(adWebView, zzum, z);
    }

    /**
     * Logs a message and returns null when the WebView is not an AdWebView.
     */
    protected final WebResourceResponse interceptRequest(WebView webView, String str, Map<String, String> map) {
        if (webView instanceof AdWebView) {
            AdWebView adWebView = (AdWebView) webView;
            // zzbmx is inherited and may be null; when present, it receives the URL, the headers
            // and the constant 1.
            if (this.zzbmx != null) {
                this.zzbmx.zza(str, map, 1);
            }
            // Only mraid.js is served locally; everything else takes the default path.
            if (!"mraid.js".equalsIgnoreCase(new File(str).getName())) {
                return super.zzd(str, map == null ? Collections.emptyMap() : map);
            }
            if (adWebView.getMraidListener() != null) {
                adWebView.getMraidListener().zzvr();
            }
            // When zzafb() is true the zzcpt flag is used; otherwise a full-screen ad uses zzcps
            // and any other ad uses zzcpr.
            zzaac<String> zzaac = adWebView.getAdRequest().zzafb() ? zzaan.zzcpt : adWebView.isFullScreen() ? zzaan.zzcps : zzaan.zzcpr;
            // The chosen flag's string value becomes the script body, which zzayh.zze packages
            // together with the context and the metadata's zzdp field.
            String mraidSource = zzwu.zzpz().zzd(zzaac);
            Context context = adWebView.getContext();
            String str2 = adWebView.getAdMetadata().zzdp;
            CoreServices.getUtils();
            return zzayh.zze(context, str2, mraidSource);
        }
        AdLogger.e("Tried to intercept request from a WebView that wasn't an AdWebView.");
        return null;
    }
}
