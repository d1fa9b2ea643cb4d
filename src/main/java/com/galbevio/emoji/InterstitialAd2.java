/*
 * Base for full-screen ads whose subclasses supply performShow. showAd2 marks the ad ready, logs
 * show events for interstitial or banner vendors, and then calls performShow under a trace that is
 * always stopped; finishShow notifies the listener and reports the impression. The remaining
 * callbacks forward failure, close and click to the listener if one is set, and log the matching
 * events. showBackgroundActivity hands the ad to a helper activity through a static slot.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.vallara.ads.base.QuietInterstial.BackgroundActivity;

public abstract class InterstitialAd2 extends AbstractAd {

    public interface InterstitialAdListener2 {

        void onShown();

        void onClicked();

        void onFailed();

        void onClosed();
    }

    /**
     * Called directly on whatever thread triggers each callback, unlike the express ad, which
     * posts clicks to the main handler; release sets it to null.
     */
    public InterstitialAdListener2 listener;

    public InterstitialAd2(AdRequest request) {
        super(request);
    }

    public abstract void performShow();

    public void finishShow() {
        notifyShown();
        reportImpression();
    }

    @Override
    protected void release() {
        super.release();

        listener = null;
    }

    public final void showBackgroundActivity(Context context) {
        try {
            // The ad is stored before the activity starts, so the pending slot is filled by the
            // time the activity can read it. Any throw, including one from startActivity, is
            // logged and swallowed.
            BackgroundActivity.setPendingAd(this);

            final Intent intent = new Intent(AppContexts.getContext(), BackgroundActivity.class);
            // NEW_TASK allows starting from a non-activity context, and SINGLE_TOP reuses the
            // activity if it is already on top instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Throwable e) {
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable t) {
            }
        }
    }

    public void onShowFailed(AdError2 error) {
        if (listener != null) {
            listener.onFailed();
        }
        // Reported even when no listener is set.
        AdShowFailureReporter.reportShowFailed(getConfig());
    }

    public void onTrackEvent(String event) {
    }

    public void onTrackError(String error) {
    }

    public void onClose() {
        if (listener != null) {
            listener.onClosed();
        }
        // Close is logged for every vendor, without the vendor-name filter that show and click
        // use.
        Map<String, String> params = new HashMap<>();
        params.put("placement_name", getConfig().placement);
        params.put("vendor", getConfig().adType.name);
        Analytics3.putIds(params, getConfig().ids);
        Analytics3.logEventRepeated("ad_close", params, 1);
    }

    public void onAdClick() {
        if (listener != null) {
            listener.onClicked();
        }

        String vendor = getVendor().name.toLowerCase(Locale.ENGLISH);
        // The listener has already been told of the click above; the logging below happens only
        // for vendor names ending in interstitial or banner.
        if (!TextUtils.isEmpty(vendor) && (vendor.endsWith("interstitial") || vendor.endsWith("banner"))) {
            Logger.debug("AutopilotAdClick - " + vendor);
            Map<String, Object> clickEvent = new HashMap<>();
            clickEvent.put(getConfig().placement, "");
            AnalyticsSdk.logEvent("lib_3", clickEvent);


            Map<String, String> params = new HashMap<>();
            params.put("placement_name", getConfig().placement);
            params.put("vendor", getConfig().adType.name);
            params.put("adtype", getConfig().bidInfo.adTypeName);
            Analytics3.putIds(params, getConfig().ids);
            Analytics3.logEventRepeated("ad_click", params, 1);
            TridentLogManager.InstanceHolder.getInstance().logEvent("ad_click", params, getInfo());
            try {
                AdClickReporter.report(AdClickReporter.ClickType.INTERSTITIAL, getVendor().name);
            } catch(Throwable e) {
                e.printStackTrace();
                try {
                    CrashReporter.getInstance().logException(e);
                } catch (Throwable e1) {
                }
            }

        }

    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        if (!(o instanceof InterstitialAd2)) {
            return false;
        }

        return this == o;
    }

    public final void notifyShown() {
        if (listener != null) {
            listener.onShown();
        }
    }

    public final void showAd2() {
        String traceId = Tracer.startTrace("show_interstitial", "vendor", getConfig().adType.name);

        try {
            // Set before performShow, so it stays true even when showing throws.
            ready = true;
            final String vendor = getVendor().name.toLowerCase(Locale.ENGLISH);
            if (!TextUtils.isEmpty(vendor) && (vendor.endsWith("interstitial") || vendor.endsWith("banner"))) {
                Map<String, Object> showEvent = new HashMap<>();
                showEvent.put(getConfig().placement, "");
                AnalyticsSdk.logEvent("lib_2", showEvent);


                Map<String, String> params = new HashMap<>();
                params.put("placement_name", getConfig().placement);
                params.put("vendor", getConfig().adType.name);
                params.put("adtype", getConfig().bidInfo.adTypeName);
                Analytics3.putIds(params, getConfig().ids);
                Analytics3.logEventRepeated("ad_show_success", params, 1);
                TridentLogManager.InstanceHolder.getInstance().logEvent("ad_show_success", params, getInfo());
            }

            // Runs after the show events, so they are logged even if the subclass fails to show.
            // An Exception here is logged, but an Error still propagates after the trace is
            // stopped.
            performShow();

        } catch (Exception e) {
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable t) {
            }
        } finally {
            Tracer.stopTrace(traceId);
        }
    }

    public void show4() {
        showAd2();
    }

}
