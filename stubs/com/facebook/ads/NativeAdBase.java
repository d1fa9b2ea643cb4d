// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.NativeAdBase): a native ad's
// assets. loadAd() answers on the main thread: a placement id fills with a plain placeholder creative
// (text assets only), an empty one gets NO_FILL. A registered view reports impression and clicks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE, ALL
    }

    private final Context context;
    private final String placementId;
    private NativeAdListener adListener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionLogged;
    private View registeredView;

    public NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        loadAd(MediaCacheFlag.NONE);
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        load(TextUtils.isEmpty(placementId) ? AdError.NO_FILL : null, mediaCacheFlag == MediaCacheFlag.ALL);
    }

    @Override
    public void loadAdFromBid(String bidPayload) {
        // A bid payload names the placement it was bid for (see FBAdBidResponse).
        load(bidPayload != null && bidPayload.startsWith(placementId + ":") ? null : AdError.INTERNAL_ERROR, false);
    }

    private void load(final AdError error, final boolean cacheMedia) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) {
                    return;
                }
                if (error != null) {
                    adListener.onError(NativeAdBase.this, error);
                    return;
                }
                loaded = true;
                adListener.onAdLoaded(NativeAdBase.this);
                if (cacheMedia && adListener != null) {
                    adListener.onMediaDownloaded(NativeAdBase.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public String getAdHeadline() {
        return loaded ? "Ad" : null;
    }

    public String getAdBodyText() {
        return loaded ? "" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public String getAdvertiserName() {
        return loaded ? placementId : null;
    }

    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAdBase.this);
                }
            }
        });
        if (!impressionLogged && adListener != null) {
            impressionLogged = true;
            adListener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        unregisterView();
        destroyed = true;
        loaded = false;
    }
}
