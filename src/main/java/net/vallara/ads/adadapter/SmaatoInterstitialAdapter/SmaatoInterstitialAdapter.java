/*
 * Does not load an interstitial directly. It registers itself with the shared
 * `SmaatoInterstitialManager` under `adTypeKey`, and the manager calls back through `createAd` to
 * build a `SmaatoInterstitialAd`. `initializeSDK` starts the manager, and `canStartLoading`
 * follows the manager's `initialized` flag. `cancel` withdraws the registration.
 */
package net.vallara.ads.adadapter.SmaatoInterstitialAdapter;

import com.galbevio.emoji.HandlerHub;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.SingleInstanceAdapterManager;
import com.galbevio.emoji.SmaatoInterstitialAd;
import com.galbevio.emoji.SmaatoInterstitialManager;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class SmaatoInterstitialAdapter extends AcbInterstitialAdapter implements SingleInstanceAdapterManager.AdFactory {
    public SmaatoInterstitialAdapter(Context context, AdRequest request) {
        super(context, request);
    }
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Smaato Interstitial support version is 16");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application app, Runnable runnable) {
        // When the version check fails, the callback is still run, if it is non-null, so a caller
        // waiting on initialization is not left waiting.
        if (!initSDK(app)) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            // `new Handler()` binds to the calling thread's looper, so this call needs a thread
            // that has one; the main handler is passed separately.
            SmaatoInterstitialManager.isMainThread().initialize(app, HandlerHub.InstanceHolder.getInstance().mainHandler, new Handler(), runnable);
        }
    }

    @Override
    public final SingleInstanceAdapterManager.AdListener2 createAd(AdRequest request) {
        // The ad is built from the request the manager passes in, which need not be this adapter's
        // `adConfig`.
        return new SmaatoInterstitialAd(request);
    }

    public final AdRequest getAdRequest(){
        return adConfig;
    }
    @Override
    public final boolean canStartLoading() {
        // Loading is allowed only once the manager reports it has been initialized.
        return SmaatoInterstitialManager.isMainThread().initialized;
    }

    @Override
    public final void init() { adConfig.setCacheTimes(240, 4, 1); }

    @Override
    public final void doLoad() {
        // Only `ids[0]` is checked; if it is null or empty, the load fails with code 15 and
        // nothing is registered.
        if (!TextUtils.isEmpty(adConfig.ids[0])) {
            SmaatoInterstitialManager.isMainThread().registerLoader(SmaatoInterstitialManager.adTypeKey, this);
        } else {
            notifyFailed(AdErrors.errorFromCode(15));
        }
    }
    @Override
    public final void cancel() {
        super.cancel();
        // The base cancel runs first, then this adapter is removed as the manager's loader for
        // `adTypeKey`.
        SmaatoInterstitialManager.isMainThread().cancelLoad(SmaatoInterstitialManager.adTypeKey, this);
    }
}
