// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.InterstitialAd). loadAd() answers
// on the main thread: a placement id fills with a plain placeholder creative, an empty one gets
// NO_FILL. show() opens AudienceNetworkActivity, which reports display, impression, click and dismiss.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        load(TextUtils.isEmpty(placementId) ? AdError.NO_FILL : null);
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        loadAd();
    }

    @Override
    public void loadAdFromBid(String bidPayload) {
        // A bid payload names the placement it was bid for (see FBAdBidResponse).
        load(bidPayload != null && bidPayload.startsWith(placementId + ":") ? null : AdError.INTERNAL_ERROR);
    }

    private void load(final AdError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) {
                    return;
                }
                if (error != null) {
                    adListener.onError(InterstitialAd.this, error);
                } else {
                    loaded = true;
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        loaded = false;
        Intent intent = AudienceNetworkActivity.intentFor(context, this);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
