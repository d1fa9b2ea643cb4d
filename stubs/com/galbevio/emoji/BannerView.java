// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.BannerView, flattened into this package): a banner. loadAd() answers on the main
// thread: with a publisher and an ad space id it shows a plain placeholder creative of its size and
// reports a SUCCESS response (rich media), otherwise an ERROR response (no ad available). A tap on
// the creative is a click.
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements AdViewHandle {
    public interface ClickListener {
        void onClick(BannerView bannerView);
    }

    private final AdSettings adSettings = new AdSettings();
    private final List<AdLoadListener> listeners = new ArrayList<>();
    private ClickListener clickListener;
    private boolean autoReloadEnabled = true;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AdNetworkClient networkClient, LocationProvider locationProvider, AdRequestListener requestListener) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAdListener(AdLoadListener listener) {
        listeners.add(listener);
    }

    public void removeAdListener(AdLoadListener listener) {
        listeners.remove(listener);
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setAutoReloadEnabled(boolean enabled) {
        autoReloadEnabled = enabled;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                AdResponse response = new AdResponse();
                if (adSettings.publisherId > 0 && adSettings.adSpaceId > 0) {
                    removeAllViews();
                    View creative = new View(getContext());
                    creative.setBackgroundColor(Color.LTGRAY);
                    float density = getResources().getDisplayMetrics().density;
                    AdSize size = adSettings.getAdSize();
                    addView(creative, new LayoutParams((int) (size.width * density), (int) (size.height * density)));
                    creative.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onClick(BannerView.this);
                            }
                        }
                    });
                    response.setStatus(ResultStatus.SUCCESS);
                    response.setAdFormat(AdFormat.RICHMEDIA);
                    response.markup = "<div></div>";
                } else {
                    response.setStatus(ResultStatus.ERROR);
                    response.setErrorCode(ErrorCode.NO_AD_AVAILABLE);
                    response.errorMessage = "No ad available";
                }
                for (AdLoadListener listener : new ArrayList<>(listeners)) {
                    listener.onAdResponse(BannerView.this, response);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listeners.clear();
        removeAllViews();
    }
}
