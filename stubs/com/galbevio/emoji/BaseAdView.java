// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.BaseAdView: a banner. delegate
// (the SDK's internal ad manager) loads: an ad unit id fills with a plain placeholder creative of the
// banner's size, an empty one fails with ERROR_CODE_NO_FILL (3). Impression when the loaded banner
// is attached; a tap opens, clicks and leaves the application.
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    public static final int ERROR_CODE_NO_FILL = 3;

    public final Delegate delegate = new Delegate();
    private String adUnitId;
    BannerSize adSize;
    private azw adListener;
    private boolean loaded;
    private boolean impressionRecorded;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(azw adListener) {
        this.adListener = adListener;
    }

    public azw getAdListener() {
        return adListener;
    }

    public void destroy() {
        delegate.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recordImpression();
    }

    private void recordImpression() {
        if (loaded && !impressionRecorded && isAttachedToWindow() && adListener != null) {
            impressionRecorded = true;
            adListener.onAdImpression();
        }
    }

    public final class Delegate {
        private boolean destroyed;

        public void loadAd(AdRequestParcel request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed || adListener == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(adUnitId)) {
                        adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                        return;
                    }
                    removeAllViews();
                    View creative = new View(getContext());
                    creative.setBackgroundColor(Color.LTGRAY);
                    float density = getResources().getDisplayMetrics().density;
                    int width = adSize != null ? (int) (adSize.getWidth() * density) : LayoutParams.MATCH_PARENT;
                    int height = adSize != null ? (int) (adSize.getHeight() * density) : LayoutParams.WRAP_CONTENT;
                    addView(creative, new LayoutParams(width, height));
                    creative.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adListener != null) {
                                adListener.onAdOpened();
                                adListener.onAdClicked();
                                adListener.onAdLeftApplication();
                            }
                        }
                    });
                    loaded = true;
                    impressionRecorded = false;
                    adListener.onAdLoaded();
                    recordImpression();
                }
            });
        }

        public void destroy() {
            destroyed = true;
            loaded = false;
            removeAllViews();
        }
    }
}
