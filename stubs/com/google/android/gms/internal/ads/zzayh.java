// Stand-in for Google Mobile Ads zzayh (ad utilities); zze would fetch mraid.js from the given
// source. The stand-in fetches nothing: null leaves the load to the WebView.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.webkit.WebResourceResponse;

public final class zzayh {
    public static WebResourceResponse zze(Context context, String sdkVersion, String source) {
        return null;
    }
}
