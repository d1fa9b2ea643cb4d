/*
 * Base class for rewarded ad adapters: it forwards show, reward, click, dismiss and close events
 * to an optional RewardListener and logs each one to analytics. Subclasses show the ad in
 * onShowReward. showAd wraps that call in a trace, and release clears the listener so later events
 * notify no one.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public abstract class RewardAdAdapter extends AbstractAd {

    public RewardAdAdapter(AdRequest request) {
        super(request);
    }

    public abstract void onShowReward();

    /**
     * When min and max are equal, max is returned. Otherwise nextInt draws from low up to high
     * minus one: minReward 5 and maxReward 10 give 5 to 9.
     */
    private int getRewardAmount() {
        int high = getConfig().maxReward;
        int low = getConfig().minReward;
        return high == low ? high : new Random().nextInt(high - low) + low;
    }

    @Override
    protected void release() {
        super.release();
        // Later rewardUser, closeAd and click calls still log analytics but notify no listener.
        listener = null;
    }

    protected void closeAd() {
        if (listener != null) {
            listener.onClose();
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("placement_name", getConfig().placement);
        logMap.put("vendor", getConfig().adType.name);
        Analytics3.putIds(logMap, getConfig().ids);
        Analytics3.logEventRepeated("ad_close", logMap, 1);
    }

    public interface RewardListener {

        void onShow();

        void onReward(int amount);

        void onClick();

        void onDismiss();

        void onClose();
    }

    public RewardListener listener;

    /**
     * Two adapters are equal only if they are the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof RewardAdAdapter)) {
            return false;
        }
        RewardAdAdapter another = (RewardAdAdapter) o;

        return this == another;
    }

    public final void rewardUser() {
        if (listener != null) {
            // A new random amount is drawn on each call.
            listener.onReward(getRewardAmount());
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("placement_name", getConfig().placement);
        logMap.put("vendor", getConfig().adType.name);
        Analytics3.putIds(logMap, getConfig().ids);
        Analytics3.logEventRepeated("ad_reward", logMap, 1);
    }

    public final void onAdClicked() {
        String vendorType = getVendor().name.toLowerCase(Locale.ENGLISH);
        // The vendor name is matched case-insensitively, so any name containing "reward" is
        // logged.
        if (!TextUtils.isEmpty(vendorType) && vendorType.contains("reward")) {
            Logger.debug("AutopilotAdClick - " + vendorType);
        }
        if (listener != null) {
            listener.onClick();
        }
        // Reporting failures are printed and sent to the crash reporter, so the click event is
        // still logged.
        try {
            AdClickReporter.report(AdClickReporter.ClickType.REWARDED, getVendor().name);
        } catch (Throwable err) {
            err.printStackTrace();
            try {
                CrashReporter.getInstance().logException(err);
            } catch (Throwable ignore) {
            }
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("placement_name", getConfig().placement);
        logMap.put("vendor", getConfig().adType.name);
        logMap.put("adtype", getConfig().bidInfo.adTypeName);
        Analytics3.putIds(logMap, getConfig().ids);
        Analytics3.logEventRepeated("ad_click", logMap, 1);
        TridentLogManager.InstanceHolder.getInstance().logEvent("ad_click", logMap, getInfo());
    }

    public final void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        // The listener is notified before the impression is reported.
        reportImpression();
    }

    public final void showAd() {
        String traceKey = Tracer.startTrace("show_reward", "vendor", getConfig().adType.name);
        try {
            // ready is set before the subclass shows the ad.
            this.ready = true;

            onShowReward();

            Map<String, String> logMap = new HashMap<>();
            logMap.put("placement_name", getConfig().placement);
            logMap.put("vendor", getConfig().adType.name);
            logMap.put("adtype", getConfig().bidInfo.adTypeName);
            Analytics3.putIds(logMap, getConfig().ids);
            Analytics3.logEventRepeated("ad_show_success", logMap, 1);
            TridentLogManager.InstanceHolder.getInstance().logEvent("ad_show_success", logMap, getInfo());
        } catch (Exception e) {
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable e2) {
                // ignored
            }
            if (listener != null) {
                listener.onShow();
            }
            release();
        } finally {
            // Runs whether the show succeeded or threw, so the trace is always stopped.
            Tracer.stopTrace(traceKey);
        }
    }
}
