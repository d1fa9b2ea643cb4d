/*
 * Banner ad wrapping an already loaded InneractiveAdSpot. The constructor attaches a listener to
 * the spot's selected view controller that forwards impressions and clicks back to this ad.
 * createView inflates a container, sizes it from an express config when one is present and binds
 * the controller to it; release unbinds and destroys the spot and detaches the container on the
 * main thread.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;

import java.lang.ref.WeakReference;

public final class InneractiveBannerAd extends ExpressAd {
    private InneractiveAdSpot spot;
    private ViewGroup adContainer;

    public InneractiveBannerAd(AdRequest config, InneractiveAdSpot spot) {
        super(config);
        this.spot = spot;
        // The cast requires the selected controller to be a view controller; the listener holds
        // this ad only weakly.
        InneractiveAdViewUnitController unitController = (InneractiveAdViewUnitController) this.spot.getSelectedUnitController();
        unitController.setEventsListener(new BannerEventsListener(this));
    }



    @Override
    public final View createView(Context context) {
        // Returns null when the spot is not ready, so no view is created or bound.
        if (!spot.isReady()) {
            return null;
        } else {
            InneractiveAdViewUnitController unitController = (InneractiveAdViewUnitController) spot.getSelectedUnitController();
            // Inflated without a parent; the container is kept so release can unbind and remove
            // it, and a second createView replaces the stored reference.
            adContainer = (ViewGroup) LayoutInflater.from(context).inflate(ResourceIds2.Layout2.item_inneractive_ad, null);
            AdRequest config = this.getConfig();
            if (config instanceof ExpressAdConfig) {
                // Config sizes are in dp and are converted to pixels by density, truncated: 320 x
                // 50 at density 2.0 gives 640 x 100. If either result is zero or negative, the
                // container's params are left unchanged.
                float scale = context.getResources().getDisplayMetrics().density;
                int width = (int) (((ExpressAdConfig) config).getSize().width * scale);
                int height = (int) (((ExpressAdConfig) config).getSize().height * scale);
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
                    adContainer.setLayoutParams(layoutParams);
                }
            }
            unitController.bindView(adContainer);
            return adContainer;
        }
    }

    @Override
    public final void release() {
        // Teardown is posted to the main handler, so it runs after super.release has already
        // returned.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each field is nulled once used, so a repeated release skips the steps already
                // done.
                if (spot != null) {
                    InneractiveAdViewUnitController unitController = (InneractiveAdViewUnitController) spot.getSelectedUnitController();
                    unitController.unbindView(adContainer);
                    spot.destroy();
                    spot = null;
                }
                if (adContainer != null) {
                    ViewGroup parent = (ViewGroup) adContainer.getParent();
                    if (parent != null) {
                        parent.removeView(adContainer);
                    }
                    adContainer = null;
                }
            }
        });
        super.release();
    }

    static final class BannerEventsListener implements InneractiveAdViewEventsListener {
        /**
         * Weak so the listener registered on the spot does not keep the ad alive; events arriving
         * after it is collected are dropped.
         */
        private WeakReference<InneractiveBannerAd> ownerRef;

        private BannerEventsListener(InneractiveBannerAd owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onAdImpression(InneractiveAdSpot adSpot) {
            InneractiveBannerAd owner = ownerRef.get();
            if (owner != null) {
                owner.reportImpression();
            }
        }

        @Override
        public void onAdClicked(InneractiveAdSpot adSpot) {
            InneractiveBannerAd owner = ownerRef.get();
            if (owner != null) {
                owner.onAdClick();
            }
        }

        /**
         * Only impressions and clicks are forwarded; the remaining view events are ignored.
         */
        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {

        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {

        }

        @Override
        public void onAdExpanded(InneractiveAdSpot adSpot) {

        }

        @Override
        public void onAdCollapsed(InneractiveAdSpot adSpot) {

        }

        @Override
        public void onAdResized(InneractiveAdSpot adSpot) {

        }
    }
}
