package com.galbevio.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A view that loads one express ad of its placement and shows it. With auto switch, a shown ad is
 * replaced by a fresh one after the vendor's minimum show time, as many times as asked, while the
 * view is visible.
 */
public class ExpressAd2 extends FrameLayout {
    private final String placementName;
    private AdLoader loader;
    private ExpressAd currentAd;
    private View currentView;
    private AdListener adListener;
    private ExpressAdListener expressAdListener;
    private AdStats customLayout;
    private String customUiAssetsPath;
    private int gravity = Gravity.CENTER;
    private int autoSwitchCount;
    private boolean active = true;
    private boolean destroyed;
    private final ExpressVisibilityMonitor visibilityMonitor;
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && autoSwitchCount > 0 && active) {
                autoSwitchCount--;
                load();
            }
        }
    };

    public ExpressAd2(Context context, String placementName) {
        super(context);
        this.placementName = placementName;
        this.visibilityMonitor = new ExpressVisibilityMonitor(this, new ExpressVisibilityMonitor.VisibilityListener() {
            @Override
            public void onVisibilityChanged() {
                active = ExpressAd2.this.visibilityMonitor.isVisible();
            }
        });
    }

    public final void setAutoSwitchAd(int count) {
        this.autoSwitchCount = count;
    }

    public final void setCustomUiAssetsPath(String path) {
        this.customUiAssetsPath = path;
    }

    public final void setCustomLayout(AdStats layout) {
        this.customLayout = layout;
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
        if (currentView != null && currentView.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) currentView.getLayoutParams()).gravity = gravity;
            currentView.requestLayout();
        }
    }

    public final void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setExpressAdViewListener(ExpressAdListener listener) {
        this.expressAdListener = listener;
    }

    /**
     * The size of the ad shown, or null before one is.
     */
    public final ExpressAdConfig.Size getSize() {
        return currentAd == null ? null : currentAd.getSize();
    }

    /**
     * Loads an ad and shows it in place of the one shown before.
     */
    public final void load() {
        if (destroyed) {
            return;
        }
        if (loader != null) {
            loader.cancel();
        }
        loader = InterstitialAdProvider.createLoader(placementName);
        loader.load(1, new AdLoader.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<AbstractAd> list) {
                for (AbstractAd ad : list) {
                    if (ad instanceof ExpressAd && !destroyed) {
                        showAd((ExpressAd) ad);
                    } else {
                        ad.destroy();
                    }
                }
            }

            @Override
            public void onLoadFailed(AdError2 error) {
                if (error != null && adListener != null) {
                    adListener.onAdFailed(error);
                }
            }
        });
    }

    private void showAd(final ExpressAd ad) {
        View view = ad.show(getContext());
        if (view == null) {
            ad.destroy();
            return;
        }
        if (currentView != null) {
            removeView(currentView);
        }
        if (currentAd != null) {
            currentAd.destroy();
        }
        currentAd = ad;
        currentView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        ad.adListener = new ExpressAd.ExpressAdListener() {
            @Override
            public void onClick() {
                if (expressAdListener != null) {
                    expressAdListener.onAdClicked(ExpressAd2.this);
                }
            }
        };
        if (adListener != null) {
            adListener.onAdReady(this);
        }
        if (expressAdListener != null) {
            expressAdListener.onAdLoaded(this);
        }
        removeCallbacks(switchTask);
        if (autoSwitchCount > 0) {
            postDelayed(switchTask, ad.getVendor().getMinShowTime() * 1000L);
        }
    }

    /**
     * Stops loading and switching and destroys the ad shown; the view cannot load again.
     */
    public final void destroy() {
        destroyed = true;
        removeCallbacks(switchTask);
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
        visibilityMonitor.release();
        adListener = null;
        expressAdListener = null;
    }

    public interface AdListener {
        void onAdReady(ExpressAd2 view);

        void onAdFailed(AdError2 error);
    }

    public interface ExpressAdListener {
        void onAdLoaded(ExpressAd2 view);

        void onAdClicked(ExpressAd2 view);
    }
}
