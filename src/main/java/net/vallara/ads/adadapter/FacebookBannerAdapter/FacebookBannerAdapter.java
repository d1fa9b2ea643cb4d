/*
 * Banner adapter for Facebook Audience Network. It builds an AdView on the main thread and, once
 * the view loads, hands it over wrapped in a FacebookBannerAd. doLoad checks for a placement id
 * and load permission, maps the configured size to a Facebook AdSize and starts the load. The
 * success path posts back to the main thread and delivers the view only if adView still holds it.
 * The adView field is shared by the load callbacks and cancel, which destroys a view still held
 * there.
 */
package net.vallara.ads.adadapter.FacebookBannerAdapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.ExpressAdConfig;
import com.galbevio.emoji.FacebookBannerAd;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.Tracer;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbExpressAdapter;

public class FacebookBannerAdapter extends AcbExpressAdapter {

    private String requestId;
    /**
     * Holds the view only between its creation and its delivery or cancel. It is cleared once
     * handed off, so cancel never destroys a delivered banner.
     */
    private AdView adView = null;

    public FacebookBannerAdapter(Context context, AdRequest bannerRequest) {
        super(context, bannerRequest);
    }

    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
            return false;
        }
        return true;
    }

    @Override
    public final void init() {
        // Sets a frequency cap of 20 on this adapter's config.
        adConfig.setFrequencyCap(20);
    }

    @Override
    public final void doLoad() {
        // Having no placement id at all fails with error 15, before the load check runs.
        if (adConfig.ids.length <= 0) {
            Logger.error("FacebookBanner Adapter onLoad() must have PlacementId");
            notifyFailed(AdErrors.errorFromCode(15));
            return;
        }
        if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
            notifyFailed(AdErrors.errorFromCode(14));
            return;
        }
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ExpressAdConfig.Size size = ((ExpressAdConfig) adConfig).getSize();
                AdSize adSize;
                // Only two sizes are supported: 300x250 maps to RECTANGLE_HEIGHT_250 and 320x50 to
                // BANNER_HEIGHT_50. Any other size, for example 728x90, fails with error 16 before
                // a view is created.
                if (size.width == 300 && size.height == 250) {
                    adSize = AdSize.RECTANGLE_HEIGHT_250;
                } else if (size.width == 320 && size.height == 50) {
                    adSize = AdSize.BANNER_HEIGHT_50;
                } else {
                    notifyFailed(AdErrors.errorFromCode(16));
                    return;
                }
                adView = new AdView(context, adConfig.ids[0], adSize);
                AdListener facebookAdListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Tracer.stopTrace(requestId);
                        Logger.debugTagged(FacebookBannerAdapter.class.getName(),
                                "adLoader onFailure : " + adError.getErrorMessage());
                        notifyFailed(AdErrors.createKeyedError("Facebook Banner", adError.getErrorMessage()));
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Tracer.stopTrace(requestId);
                        // Delivery is posted to the main handler again. By the time it runs,
                        // cancel may have destroyed and cleared adView, and then nothing is
                        // delivered.
                        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adView == null) {
                                    return;
                                }
                                List list = new ArrayList<>();
                                list.add(new FacebookBannerAd(adConfig, adView));
                                // Cleared before notifySuccess so that a later cancel leaves the
                                // delivered view alone.
                                adView = null;
                                notifySuccess(list);
                            }
                        });
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                adView.setAdListener(facebookAdListener);
                // In debug builds, a non-empty second id is registered as a Facebook test device.
                if (Logger.isDebugBuild() && adConfig.ids.length > 1 && !TextUtils.isEmpty(adConfig.ids[1])) {
                    AdSettings.addTestDevice(adConfig.ids[1]);
                }
                try {
                    logRequest();
                    requestId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKBANNER");
                    adView.loadAd();
                } catch (Throwable e) {
                    notifyFailed(AdErrors.createError(9,
                            "Unexpected exception " + Log.getStackTraceString(e)));
                    return;
                }
            }
        });
    }

    @Override
    public final void cancel() {
        super.cancel();
        // On the main thread, the view is destroyed and its listener removed, but only if the view
        // has not yet been delivered.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.destroy();
                    adView.setAdListener(null);
                    adView = null;
                }
            }
        });
    }
}
