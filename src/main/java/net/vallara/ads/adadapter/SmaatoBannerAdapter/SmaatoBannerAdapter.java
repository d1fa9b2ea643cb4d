/*
 * Loads one Smaato banner. `doLoad` checks that loading is allowed, then on the main handler reads
 * the publisher id from config and creates and sizes a `BannerView`. It attaches `adListener`,
 * sets both numeric ids, turns off auto reload and calls `loadAd`. `adListener` moves the result
 * back onto the main handler. On a non-error status it wraps the view in a `SmaatoBannerAd`,
 * detaches itself, clears `bannerView` and reports success. `bannerView` is shared by the load,
 * the listener and `cancel`, and clearing it marks that the view has been handed over.
 */
package net.vallara.ads.adadapter.SmaatoBannerAdapter;

import com.galbevio.emoji.HandlerHub;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdLoadListener;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.AdResponseInfo;
import com.galbevio.emoji.AdSize;
import com.galbevio.emoji.AdViewHandle;
import com.galbevio.emoji.AdsConfig;
import com.galbevio.emoji.BannerView;
import com.galbevio.emoji.ExpressAdConfig;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.ResultStatus;
import com.galbevio.emoji.SmaatoBannerAd;
import com.galbevio.emoji.Tracer;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbExpressAdapter;

public class SmaatoBannerAdapter extends AcbExpressAdapter {
    /**
     * Owned by this adapter until a successful response hands it to `SmaatoBannerAd` and sets this
     * field to null.
     */
    private BannerView bannerView;
    private String asyncRequestId;
    private static boolean sdkInitialized;


    public SmaatoBannerAdapter(Context context, AdRequest request) {
        super(context, request);

    }

    /**
     * Returns false below API 14 (ICE_CREAM_SANDWICH) after logging; it does no other setup.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Smaato support version is 14");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final boolean canStartLoading() {
        // Always true, so loading in this adapter never waits on an initialization step.
        return true;
    }

    @Override
    public final void init() {
        // Same cache settings as the Smaato interstitial adapter: 240, 4, 1.
        adConfig.setCacheTimes(240, 4, 1);
    }

    @Override
    public final void doLoad() {
        if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
            notifyFailed(AdErrors.errorFromCode(14));
            return;
        }
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            public final void run() {
                // The default is "", so a missing config key takes the else branch and fails with
                // "publisher id is empty".
                String smaatoPublisherID = AdsConfig.getTrimmedString("", new String[]{"adAdapter", "smaatobanner", "appid"});
                if (!TextUtils.isEmpty(smaatoPublisherID)) {
                    // `doLoad` relies on `adConfig` being an `ExpressAdConfig` for this adapter,
                    // since the cast is not checked.
                    ExpressAdConfig expressConfig = (ExpressAdConfig) adConfig;
                    bannerView = new BannerView(context);

                    // a 50-high size gets the default banner, anything else a medium rectangle
                    if (expressConfig.getSize().height == 50) {
                        bannerView.getAdSettings().setAdSize(AdSize.DEFAULT);
                    } else {
                        bannerView.getAdSettings().setAdSize(AdSize.MEDIUMRECTANGLE);
                    }
                    bannerView.setAdListener(adListener);
                    // Both ids must parse as decimal longs. Otherwise the load fails.
                    try {
                        bannerView.getAdSettings().publisherId = Long.parseLong(smaatoPublisherID);
                        bannerView.getAdSettings().adSpaceId = Long.parseLong(adConfig.ids[0]);
                    } catch (NumberFormatException e) {
                        notifyFailed(AdErrors.createKeyedError(adConfig.adType.name, "Smaato id is not a number"));
                        return;
                    }
                    // With auto reload off, the view loads only when `loadAd` is called, once per
                    // `doLoad`.
                    bannerView.setAutoReloadEnabled(false);
                    logRequest();
                    // The trace starts just before `loadAd`, and `onAdResponse` stops it on any
                    // status.
                    asyncRequestId = Tracer.startTrace("adapter_request_async", "vendor", "SMAATOBANNER");
                    bannerView.loadAd();
                } else {
                    notifyFailed(AdErrors.createKeyedError(adConfig.adType.name, "publisher id is empty"));
                }
            }
        });
    }

    @Override
    public final void cancel() {
        // After a successful response the field is null, so `cancel` does not destroy a view that
        // has already been handed to a `SmaatoBannerAd`.
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.cancel();
    }

    AdLoadListener adListener = new AdLoadListener() {
        @Override
        public void onAdResponse(AdViewHandle adResponseHandle, final AdResponseInfo adResponseInfo) {
            // The trace is stopped on the callback's thread; handling is then posted so it runs on
            // the main handler, like the load.
            Tracer.stopTrace(asyncRequestId);
            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                public final void run() {
                    // Any status other than `ResultStatus.ERROR` is treated as a loaded ad.
                    if (adResponseInfo.getStatus() != ResultStatus.ERROR) {
                        if (bannerView != null) {
                            List baseAds = new ArrayList<>();
                            SmaatoBannerAd temp = new SmaatoBannerAd(adConfig, bannerView);
                            baseAds.add(temp);
                            // The listener is removed before the field is cleared, so the
                            // handed-over view stops calling back into this adapter.
                            bannerView.removeAdListener(adListener);
                            bannerView = null;
                            notifySuccess(baseAds);
                        } else {
                            // A null `bannerView` at this point is reported as a cancel-type
                            // failure, not as a success.
                            notifyFailed(AdErrors.createKeyedError(adConfig.adType.name, "Smaato Load Fail : Cancel"));
                        }


                    } else {
                        notifyFailed(AdErrors.createKeyedError(adConfig.adType.name, "Smaato Load getStatus ==Error"));
                    }
                }
            });
        }
    };

}
