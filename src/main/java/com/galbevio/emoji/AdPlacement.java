/*
 * Holds the state of one ad placement request and shows a preloaded ad in a full-screen activity.
 * show2 checks that the manager still knows this request, that the ad is not yet shown, that it is
 * preloaded, and that it is an AdMarker, logging and returning at the first failed check. It then
 * takes the manager-wide adLock flag, calls the subclass's prepare, and starts DioActivity or
 * DioTranslucentActivity, depending on getActivityType.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.display.sdk.DioActivity;
import io.display.sdk.DioTranslucentActivity;

import org.json.JSONObject;

/**
 * Base class for all ad placement types
 */
public abstract class AdPlacement {

    public String placementId;
    protected String requestId, adUnit, adMarkup;
    protected boolean closable, cacheable, trackable;
    protected JSONObject extras, config;
    public EventListener2 callback;
    protected boolean preloaded = false, shown = false;

    public final boolean isClosable() {
        return closable;
    }

    public final boolean isCacheable() {
        return cacheable;
    }

    /**
     * Prepares the placement before it is shown.
     */
    protected abstract void prepare(Context context) throws SdkException;

    public final void show2(Context context) {
        // The looked-up request is discarded. The lookup only serves as a check, and a
        // MessageException from it ends the call after logging at level 2.
        try {
            // check that the preload was successful
            AdManager.getInstance().getPlacement(this.placementId).getAdRequest(this.requestId);
        } catch (MessageException e) {
            AdManager.getInstance().log(e.getLocalizedMessage(), 2, "io.display.sdk.ads");
            return;
        }

        if (this.shown) {
            AdManager.getInstance().log("trying to call showAd() on an Ad that was already shown.", 2, "io.display.sdk.ads");
            return;
        }

        // check that this ad is preloaded
        if (!this.preloaded) {
            AdManager.getInstance().log("trying to call showAd() before preloading an ad. Call loadAd() method first.", 2, "io.display.sdk.ads");
            return;
        }

        // only  interstitial ads can be shown
        if (!(this instanceof AdMarker)) {
            AdManager.getInstance().log("trying to call show() on a non-interstitial ad placement", 2, "io.display.sdk.ads");
            return;
        }

        // try to acquire adlock
        AdManager manager = AdManager.getInstance();
        // Only one ad can hold the adLock on the AdManager singleton. If it is already set, the
        // call logs at level 0 and returns without preparing.
        boolean lockAcquired2 = false;
        if (!manager.adLock) {
            manager.adLock = true;
            lockAcquired2 = true;
        }

        if (!lockAcquired2) {
            AdManager.getInstance().log("Adlock occupied ignoring showAd()", 0, "io.display.sdk.ads");
            return;
        }

        try {
            // prepare gets the application context, while the intent is started from the caller's
            // context.
            this.prepare(context.getApplicationContext());

            Intent intent;
            // For example, a subclass returning "translucent" gets DioTranslucentActivity, and any
            // other string, including "normal", falls through to DioActivity.
            switch (this.getActivityType()) {
                case "translucent":
                    intent = new Intent(context, DioTranslucentActivity.class);
                    break;
                case "normal":
                default:
                    intent = new Intent(context, DioActivity.class);
                    break;
            }
            intent.putExtra("placementId", this.placementId);
            intent.putExtra("requestId", this.requestId);
            intent.putExtra("ad", this.adMarkup);
            intent.putExtra("cmd", "renderAdComponents");
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (SdkException e) {
            // release the adlock and report the failure
            e.printStackTrace();
            // Clearing the lock after a failed prepare lets a later show2 call proceed.
            AdManager.getInstance().adLock = false;
            AdManager.getInstance().reportError("failed to show ad: " + e.toString(), Log.getStackTraceString(e));

        }
    }

    /**
     * Subclasses override this to pick the translucent activity.
     */
    public String getActivityType() {
        return "normal";
    }
}
