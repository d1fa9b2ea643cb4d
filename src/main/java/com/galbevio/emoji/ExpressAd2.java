package com.galbevio.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

/**
 * A view that loads one express ad of its placement and shows it; it starts loading when attached
 * if nobody has called load(). A native ad is shown in the custom layout, or in the keyboard's
 * template (ad_cover_img, ad_title, ad_subtitle, ad_call_to_action, ad_choice) when none is set.
 * With auto switch, a shown ad is replaced by a fresh one after the vendor's minimum show time, as
 * many times as asked, while the view is visible.
 */
public class ExpressAd2 extends FrameLayout {
    private final String placementName;
    private AdLoader loader;
    private AbstractAd currentAd;
    private View currentView;
    private AdListener adListener;
    private ExpressAdListener expressAdListener;
    private AdStats customLayout;
    private String customUiAssetsPath;
    private int gravity = Gravity.CENTER;
    private int autoSwitchCount;
    private boolean active = true;
    private boolean destroyed;
    private boolean switchPending;
    private final ExpressVisibilityMonitor visibilityMonitor;
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && autoSwitchCount > 0) {
                if (active) {
                    autoSwitchCount--;
                    load();
                } else {
                    switchPending = true;
                }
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
                if (active && switchPending) {
                    switchPending = false;
                    switchTask.run();
                }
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
        return currentAd instanceof ExpressAd ? ((ExpressAd) currentAd).getSize() : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!destroyed) {
            visibilityMonitor.start();
        }
        if (loader == null && currentAd == null) {
            load();
        }
    }

    /**
     * Loads an ad and shows it in place of the one shown before. An ad already waiting in the
     * placement is shown before this returns.
     */
    public final void load() {
        if (destroyed) {
            return;
        }
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        AdGroupContainer placement = InterstitialAdProvider.getInstance().getPlacement(placementName);
        List<AbstractAd> ready = placement == null ? Collections.<AbstractAd>emptyList() : placement.fetchAds(1, false, placementName);
        if (!ready.isEmpty()) {
            showAds(ready);
            return;
        }
        loader = InterstitialAdProvider.createLoader(placementName);
        loader.load(1, new AdLoader.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<AbstractAd> list) {
                showAds(list);
            }

            @Override
            public void onLoadFailed(AdError2 error) {
                if (error != null && adListener != null) {
                    adListener.onAdFailed(error);
                }
            }
        });
    }

    private void showAds(List<AbstractAd> list) {
        for (AbstractAd ad : list) {
            if ((ad instanceof ExpressAd || ad instanceof AdAdapter2) && !destroyed) {
                showAd(ad);
            } else {
                ad.destroy();
            }
        }
    }

    private void showAd(final AbstractAd ad) {
        View view;
        if (ad instanceof ExpressAd) {
            view = ((ExpressAd) ad).show(getContext());
        } else {
            AdStats layout = customLayout;
            if (layout == null) {
                layout = new AdStats(R.layout.express_ad_template);
                layout.second = R.id.ad_title;
                layout.third = R.id.ad_subtitle;
                layout.fourth = R.id.ad_call_to_action;
                layout.fifth = R.id.ad_cover_img;
                layout.sixth = R.id.ad_choice;
            }
            NativeAdView nativeView = new NativeAdView(getContext(), layout);
            ((AdAdapter2) ad).showAd(nativeView, Collections.singletonList(nativeView.getContentView()));
            view = nativeView;
        }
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
        // An express ad's view has its own size; a native ad's view takes the size its layout asks for.
        ViewGroup.LayoutParams size = view instanceof NativeAdView ? ((NativeAdView) view).getContentView().getLayoutParams()
                : new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(view, new LayoutParams(size.width, size.height, gravity));
        if (ad instanceof ExpressAd) {
            ((ExpressAd) ad).adListener = new ExpressAd.ExpressAdListener() {
                @Override
                public void onClick() {
                    onAdClicked();
                }
            };
        } else {
            ((AdAdapter2) ad).clickListener = new AdAdapter2.ClickListener() {
                @Override
                public void onClick() {
                    onAdClicked();
                }
            };
        }
        if (adListener != null) {
            adListener.onAdReady(this);
        }
        if (expressAdListener != null) {
            expressAdListener.onAdLoaded(this);
        }
        removeCallbacks(switchTask);
        switchPending = false;
        if (autoSwitchCount > 0) {
            postDelayed(switchTask, ad.getVendor().getMinShowTime() * 1000L);
        }
    }

    private void onAdClicked() {
        if (expressAdListener != null) {
            expressAdListener.onAdClicked(this);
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
