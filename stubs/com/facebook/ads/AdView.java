// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.AdView): a banner view. loadAd()
// answers on the main thread: a placement id fills with a plain placeholder creative of the banner's
// size, an empty one gets NO_FILL; impression when the loaded banner is attached, click on a tap.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressionLogged;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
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
                    adListener.onError(AdView.this, error);
                    return;
                }
                removeAllViews();
                View creative = new View(getContext());
                creative.setBackgroundColor(Color.LTGRAY);
                int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                creative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adListener != null) {
                            adListener.onAdClicked(AdView.this);
                        }
                    }
                });
                loaded = true;
                adListener.onAdLoaded(AdView.this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressionLogged && adListener != null) {
            impressionLogged = true;
            adListener.onLoggingImpression(this);
        }
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
