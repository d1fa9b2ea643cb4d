// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.RewardedVideoAd). loadAd() answers
// on the main thread: a placement id fills with a plain placeholder creative, an empty one gets
// NO_FILL. show() opens AudienceNetworkActivity; closing it completes the video and reports close.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedVideoAd implements Ad {
    private final Context context;
    private final String placementId;
    RewardedVideoAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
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
                    adListener.onError(RewardedVideoAd.this, error);
                } else {
                    loaded = true;
                    adListener.onAdLoaded(RewardedVideoAd.this);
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
        context.startActivity(AudienceNetworkActivity.intentFor(context, this));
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
