// Stand-in for MoPub SDK 5.x (com.mopub.nativeads.MoPubStaticNativeAdRenderer): the renderer that lets
// a MoPubNative accept static native ads.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
