// Stand-in for InMobi SDK 7.x com.inmobi.ads.InMobiBanner (flattened into this package as
// InmobiBannerView): a banner for one placement id. load() answers on the main thread: once the SDK
// is started (InmobiSdkWrapper) it fills with a plain placeholder creative, reports it displayed when
// attached and a tap as a click; before that the request fails.
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public final class InmobiBannerView extends FrameLayout {
    public interface BannerListener {
        void onAdLoadSucceeded();

        void onAdLoadFailed(InmobiRequestStatus status);

        void onAdDisplayed();

        void onAdDismissed();

        void onAdClicked();

        void onAdInteraction();

        void onAdRewardActionCompleted();
    }

    private final long placementId;
    private BannerListener listener;
    private boolean autoRefresh = true;
    private boolean loaded;
    private boolean displayed;

    public InmobiBannerView(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setEnableAutoRefresh(boolean enabled) {
        autoRefresh = enabled;
    }

    public boolean isLoadable(boolean fromCache) {
        return listener != null && placementId > 0;
    }

    public void load(boolean fromCache) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!InmobiSdkWrapper.isSDKInitialized()) {
                    listener.onAdLoadFailed(new InmobiRequestStatus("SDK not initialized"));
                    return;
                }
                removeAllViews();
                View creative = new View(getContext());
                creative.setBackgroundColor(Color.LTGRAY);
                creative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                });
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                loaded = true;
                listener.onAdLoadSucceeded();
                if (isAttachedToWindow()) {
                    reportDisplayed();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            reportDisplayed();
        }
    }

    private void reportDisplayed() {
        if (!displayed && listener != null) {
            displayed = true;
            listener.onAdDisplayed();
        }
    }
}
