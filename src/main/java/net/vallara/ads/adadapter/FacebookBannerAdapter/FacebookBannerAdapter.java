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
    private AdView adView = null;

    public FacebookBannerAdapter(Context context, AdRequest bannerRequest) {
        super(context, bannerRequest);
    }

    public static boolean initSDK(Context context) {
        // Devices below API 15 are rejected.
        if (Build.VERSION.SDK_INT < 15) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
            return false;
        }
        return true;
    }

    @Override
    public final void init() {
        // At most 20 per the frequency cap.
        vendorConfig.setFrequencyCap(20);
    }

    @Override
    public final void loadAd() {
        // A missing placement id is reported as code 15 before the context check.
        if (vendorConfig.ids.length <= 0) {
            Logger.error("FacebookBanner Adapter onLoad() must have PlacementId");
            notifyLoadFailed(AdErrors.errorFromCode(15));
            return;
        }
        if (!AdLoadChecker.checkContextAndAdType(context, vendorConfig.adType)) {
            notifyLoadFailed(AdErrors.errorFromCode(14));
            return;
        }
        HandlerHub.Holder.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                ExpressAdConfig.Size size = ((ExpressAdConfig) vendorConfig).getSize();
                AdSize adSize;
                // Only 300x250 and 320x50 map to a Facebook size. Any other configured size fails
                // with code 16 before a view is created.
                if (size.width == 300 && size.height == 250) {
                    adSize = AdSize.RECTANGLE_HEIGHT_250;
                } else if (size.width == 320 && size.height == 50) {
                    adSize = AdSize.BANNER_HEIGHT_50;
                } else {
                    notifyLoadFailed(AdErrors.errorFromCode(16));
                    return;
                }
                adView = new AdView(context, vendorConfig.ids[0], adSize);
                AdListener facebookAdListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Tracer.stopTrace(requestId);
                        Logger.debugTagged(FacebookBannerAdapter.class.getName(),
                                "adLoader onFailure : " + adError.getErrorMessage());
                        notifyLoadFailed(AdErrors.createKeyedError("Facebook Banner", adError.getErrorMessage()));
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Tracer.stopTrace(requestId);
                        // Delivery is moved onto the handler thread, where loadAd and destroy also
                        // touch adView.
                        HandlerHub.Holder.getInstance().handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adView == null) {
                                    return;
                                }
                                List list = new ArrayList<>();
                                list.add(new FacebookBannerAd(vendorConfig, adView));
                                // Cleared after being handed to the ad, so destroy() will not tear
                                // down a delivered banner. A repeated or late callback finds null
                                // and does nothing.
                                adView = null;
                                notifyAdsLoaded(list);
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
                // The second id is registered as a test device only in debug builds and only when
                // it is non-empty.
                if (Logger.isDebugBuild() && vendorConfig.ids.length > 1 && !TextUtils.isEmpty(vendorConfig.ids[1])) {
                    AdSettings.addTestDevice(vendorConfig.ids[1]);
                }
                try {
                    requestStarted();
                    requestId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKBANNER");
                    adView.loadAd();
                } catch (Throwable e) {
                    notifyLoadFailed(AdErrors.createError(9,
                            "Unexpected exception " + Log.getStackTraceString(e)));
                    return;
                }
            }
        });
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Posted so it runs after any pending load step on the same thread.
        HandlerHub.Holder.getInstance().handler.post(new Runnable() {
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
