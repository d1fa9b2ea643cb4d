/*
 * Base for ads delivered as a View that a subclass builds. show logs show-success events and then
 * returns the subclass view; onAdClick logs a click for express or banner vendors and posts the
 * click to the listener on the main handler; release clears that listener.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class ExpressAd extends AbstractAd {

    public ExpressAdListener adListener;

    public ExpressAd(AdRequest request) {
        super(request);
    }

    public abstract View createView(Context context);

    @Override
    protected void release() {
        super.release();

        adListener = null;
    }

    /**
     * Events are logged before createView runs, so a failure while building the view still counts
     * as a shown ad.
     */
    public final View show(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("placement_name", getConfig().placement);
        params.put("vendor", getConfig().adType.name);
        params.put("adtype", getConfig().bidInfo.adTypeName);
        Analytics3.putIds(params, getConfig().ids);
        Analytics3.logEventRepeated("ad_show_success", params, 1);

        EventLogger2.logEvent("AcbAds_Info_ExpressAdViewShown", "shown_success", getConfig().placement + "$& ExpressAdView shown success");
        TridentLogManager.InstanceHolder.getInstance().logEvent("ad_show_success", params, getInfo());
        return createView(context);
    }

    /**
     * Equal only to itself, so two ads with the same config never match.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    /**
     * Requires the config to be an ExpressAdConfig whose bidInfo is a ConfigHolder; otherwise the
     * casts throw ClassCastException.
     */
    public final ExpressAdConfig.Size getSize() {
        ExpressAdConfig config = (ExpressAdConfig) getConfig();
        return config.getSize();
    }

    public final void onAdClick() {
        String vendor = getVendor().name.toLowerCase(Locale.ENGLISH);
        // Click events are logged only for vendor names ending in express or banner after
        // lower-casing. A name ending in Native, for example, skips the logging but still notifies
        // the listener.
        if (!TextUtils.isEmpty(vendor) && (vendor.endsWith("express") || vendor.endsWith("banner"))) {
            Logger.debug("AutopilotAdClick - " + vendor);
            Map<String, String> params = new HashMap<>();
            params.put("placement_name", getConfig().placement);
            params.put("vendor", getConfig().adType.name);
            params.put("adtype", getConfig().bidInfo.adTypeName);
            Analytics3.putIds(params, getConfig().ids);
            Analytics3.logEventRepeated("ad_click", params, 1);
            TridentLogManager.InstanceHolder.getInstance().logEvent("ad_click", params, getInfo());
            try {
                AdClickReporter.report(AdClickReporter.ClickType.EXPRESS, getVendor().name);
            } catch(Throwable e) {
                e.printStackTrace();
                try {
                    CrashReporter.getInstance().logException(e);
                } catch (Throwable e1) {
                }
            }

        }
        if (adListener != null) {
            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Read again on the main thread because release may clear the listener after
                    // the post but before the run.
                    if (adListener != null) {
                        adListener.onClick();
                    }
                }
            });
        }
    }

    public interface ExpressAdListener {

        void onClick();
    }
}
