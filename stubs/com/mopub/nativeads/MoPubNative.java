// Stand-in for MoPub SDK 5.x (com.mopub.nativeads.MoPubNative): requests one native ad. makeRequest
// answers on the main thread: with an ad unit id and a registered renderer it delivers a static
// native ad with plain placeholder assets (text only, no images); without an id NETWORK_NO_FILL.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest() {
        makeRequest(null);
    }

    public void makeRequest(RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                } else if (renderer == null) {
                    listener.onNativeFail(NativeErrorCode.UNSPECIFIED);
                } else {
                    listener.onNativeLoad(new NativeAd(adUnitId, new StaticNativeAd("Ad", "", "Open", null, null)));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
