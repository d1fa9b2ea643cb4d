// Stand-in for MoPub SDK 5.x (com.mopub.nativeads.NativeAd): a loaded native ad. prepare(view)
// reports the impression and makes taps on the view clicks; clear(view) undoes that.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final String adUnitId;
    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener eventListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    NativeAd(String adUnitId, BaseNativeAd baseNativeAd) {
        this.adUnitId = adUnitId;
        this.baseNativeAd = baseNativeAd;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public void prepare(final View view) {
        if (destroyed) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClick(view);
                }
            }
        });
        if (!impressionRecorded) {
            impressionRecorded = true;
            if (eventListener != null) {
                eventListener.onImpression(view);
            }
        }
    }

    public void clear(View view) {
        view.setOnClickListener(null);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
