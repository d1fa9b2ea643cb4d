/*
 * Forwards analytics calls to a content provider. Each public method packs its arguments into a
 * Bundle under fixed keys. It passes the Bundle, a method name such as CALL_SET_GDPR and a URI
 * from TridentProvider to ContentCaller.callWithRetry. Every call reads the static appContext,
 * which only the constructor assigns, so an instance has to exist before any call or lifecycle
 * callback fires.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.vallara.trident.inner.TridentProvider;

public final class AnalyticsFacade {
    /**
     * Shared by all static methods and the registered callbacks. It stays null until the first
     * instance is built, and each new instance overwrites it.
     */
    static Context appContext;

    public AnalyticsFacade(Context context) {
        AnalyticsFacade.appContext = context;
    }

    /**
     * Registers nothing for a null application, or when InitHelper.shouldInitialize returns false
     * (logged as already initialized). Otherwise only activity start and stop send anything.
     */
    public static void initialize(final Application application) {
        if (application == null) {
            return;
        }
        if (!InitHelper.shouldInitialize(application)) {
            DebugLog.print(" already initialize");
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            public final void onActivityCreated(final Activity activity,
                                                final Bundle savedinstancestate) {

            }

            public final void onActivityDestroyed(final Activity activity) {

            }

            public final void onActivityPaused(final Activity activity) {

            }

            public final void onActivityResumed(final Activity activity) {

            }

            public final void onActivitySaveInstanceState(
                    final Activity activity, final Bundle outState) {

            }

            // Start and stop go through TridentProvider.getActivityUri with two trailing nulls. The other calls
            // use TridentProvider.getAppUri with one bundle.
            public final void onActivityStarted(final Activity activity) {
                ContentCaller.callWithRetry(appContext, TridentProvider.getActivityUri(appContext), "CALL_ON_ACTIVITY_START", null);
            }

            public final void onActivityStopped(final Activity activity) {
                ContentCaller.callWithRetry(appContext, TridentProvider.getActivityUri(appContext), "CALL_ON_ACTIVITY_STOP", null);
            }

        });
    }

    /**
     * The id is sent as given, with no emptiness check, unlike logAppEvent's ad fields.
     */
    public static void setCustomerUserId(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_CUSTOMER_USERID_VALUE", userId);
        ContentCaller.callWithRetry(
                appContext,
                TridentProvider.getAppUri(appContext),
                "CALL_SET_CUSTOMER_USERID", bundle);
    }

    public static void logAppEvent(String eventName, String adType, String adVendor, String placementName, String adUnitId, JsonObject meta) {
        JsonObject extra = new JsonObject();
        // The event is sent only when all four ad fields are non-empty. For example, adType
        // "banner" with an empty adUnitId sends nothing and reports nothing. eventName is not
        // checked.
        if (!(TextUtils.isEmpty(adType)) && !(TextUtils.isEmpty(adVendor)) && !(TextUtils.isEmpty(placementName)) && !(TextUtils.isEmpty(adUnitId))) {

            extra.addProperty("ad_type", adType);
            extra.addProperty("ad_vendor", adVendor);
            extra.addProperty("ad_placement_name", placementName);
            extra.addProperty("ad_unit_id", adUnitId);
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_KEY_EVENT_NAME", eventName);
            // Without meta, the key is left out of the bundle rather than set to null.
            if (meta != null) {
                bundle.putString("EXTRA_KEY_META_JSON", meta.toString());
            }
            bundle.putString("EXTRA_KEY_EXTRA_JSON", extra.toString());
            ContentCaller.callWithRetry(
                    appContext,
                    TridentProvider.getAppUri(appContext),
                    "CALL_LOG_APP_EVENT", bundle);
        }
    }

    public static void setGdprConsent(boolean consent) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_KEY_GDPR_STATE_VALUE", consent);
        ContentCaller.callWithRetry(appContext, TridentProvider.getAppUri(appContext), "CALL_SET_GDPR", bundle);
    }
}
