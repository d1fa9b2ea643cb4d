/*
 * Takes part in bidding for native ads and then loads the ad that won. load() asks for a bid using
 * the app id from config and the first placement id. It reports the price or a failure through the
 * BidDispatcher and keeps a successful response in bidResponse. doLoad() spends that stored bid:
 * it reports the win and loads a NativeAd from the bid payload, then hands the ad on as a
 * FacebookNativeAd priced at the bid. A successful load() must come before doLoad(). A shared
 * timeoutTimer field first guards the bid wait and then the bid's expiry, and cancel() destroys a
 * pending ad and reports any unused bid lost.
 */
package net.vallara.ads.adadapter.FacebookbidNativeAdapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.galbevio.emoji.AbstractAd;
import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.AdTimer;
import com.galbevio.emoji.AdsConfig;
import com.galbevio.emoji.Bidder;
import com.galbevio.emoji.BidDispatcher;
import com.galbevio.emoji.BidListener;
import com.galbevio.emoji.FacebookNativeAd;
import com.galbevio.emoji.Tracer;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.HandlerHub;

import java.util.ArrayList;
import java.util.List;

public class FacebookbidNativeAdapter extends AdAdapter implements Bidder {

    /**
     * Set just before loadAdFromBid and stopped by whichever of onError or onAdLoaded fires, so
     * both load outcomes close the same trace.
     */
    private String trackingId;
    private String logTag = "AcbLog.FacebookbidNativeAdapter";
    /**
     * Holds the last successful bid that is still unused. It is cleared when doLoad spends it,
     * when it expires, when a newer load() replaces it, or on cancel. While it is null,
     * getBidPrice returns -1.
     */
    private FBAdBidResponse bidResponse;

    /**
     * Forwards bid success and failure to the listener given through setListener; load results use
     * notifySuccess and notifyFailed instead.
     */
    private BidDispatcher adNotifier = new BidDispatcher();
    /**
     * The ad being loaded. It is set to null once it is wrapped, so that cancel() does not destroy
     * an ad the wrapper now owns.
     */
    private NativeAd nativeAd;

    public FacebookbidNativeAdapter(Context context, AdRequest adRequest) {
        super(context, adRequest);
    }

    /**
     * ICE_CREAM_SANDWICH_MR1 is API level 15, so any device below 15 gets false and an error log.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 15");
            return false;
        }

        return true;
    }

    @Override
    public final void setListener(BidListener bidListener) {
        this.adNotifier.setListener(bidListener);
    }

    @Override
    public final void init() {
        // Native Ads
        adConfig.setFrequencyCap(100);
    }

    @Override
    public final void doLoad() {

        // When the checker refuses, the load fails with code 14 and any stored bid is left as it
        // is.
        final boolean canLoad = AdLoadChecker.canLoad(context, adConfig.adType);

        if (canLoad) {

            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    // A bid is needed from an earlier successful load(). A second doLoad after the
                    // bid was spent also ends here.
                    if(bidResponse == null){
                        final String errMsg="facebook bid response is null";
                        notifyFailed(AdErrors.createKeyedError("FacebookBidNative",errMsg));
                        return;
                    }

                    // The price is captured before the bid field is cleared further down; it
                    // becomes the cpm of the wrapped ad.
                    final double price=bidResponse.getPrice();
                    bidResponse.notifyWin();

                    nativeAd = new NativeAd(context, bidResponse.getPlacementId());

                    // This runs inside a mainHandler runnable, so the new Handler binds to that
                    // thread's looper and onAdLoaded work is queued back onto it.
                    final Handler handler = new Handler();

                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            Tracer.stopTrace(trackingId);

                            notifyFailed(AdErrors.createKeyedError("FacebookBidNative", adError.getErrorMessage()));
                        }

                        @Override
                        public void onAdLoaded(final Ad ad) {
                            Tracer.stopTrace(trackingId);
                            // Ad loaded callback
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // Both must be present. nativeAd is null once an earlier
                                    // success has handed it off, so a repeated callback ends in
                                    // error 20.
                                    if (nativeAd != null && ad != null) {
                                        Logger.infoTagged(logTag, "onAdLoaded(), Load Success, Facebook!");

                                        AbstractAd acbAd = new FacebookNativeAd(adConfig, nativeAd);

                                        // The double price is narrowed to float; for example, a
                                        // bid of 1.25 gives a cpm of 1.25f.
                                        acbAd.cpm=(float)price;

                                        List<AbstractAd> loadedAds = new ArrayList<AbstractAd>();
                                        loadedAds.add(acbAd);
                                        nativeAd = null;

                                        notifySuccess(loadedAds);
                                    } else {
                                        Logger.infoTagged(logTag, "onAdLoaded(), Load Success, But The ad is Null, Return!");
                                        notifyFailed(AdErrors.errorFromCode(20));
                                    }

                                }
                            });
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }
                    });

                    logRequest();
                    // The trace starts before loadAdFromBid so that a callback that fires quickly
                    // still finds trackingId set.
                    trackingId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKBIDNATIVE");

                    nativeAd.loadAdFromBid(bidResponse.getPayload());

                    //清空出价结果
                    bidResponse=null;
                }
            });
        } else {
            notifyFailed(AdErrors.errorFromCode(14));
        }
    }


    /**
     * Cleanup is posted to the main handler, so it runs after doLoad or bid-response runnables
     * queued earlier.
     */
    @Override
    public final void cancel() {
        super.cancel();

        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                if(bidResponse!=null){
                    bidResponse.notifyLoss();
                    bidResponse=null;
                }
            }
        });
    }

    @Override
    public final void load(){
        logBid();

        // Reads the adAdapter/facebookbidnative/appid setting and falls back to an empty string.
        final String appID= AdsConfig.getTrimmedString("", new String[]{"adAdapter", "facebookbidnative", "appid"});

        // With no app id or no placement id, the bid fails at once with code 15 and no timer is
        // started.
        if(TextUtils.isEmpty(appID)||adConfig.ids.length<=0){
            adNotifier.notifyBidFailed(this, AdErrors.errorFromCode(15));
            return;
        }

        // Only one timer is kept: a previous timeout or expiry timer is stopped before the new
        // timeout starts, and an earlier bid is reported lost and dropped.
        if(timeoutTimer != null) {
            timeoutTimer.cancel();
            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(bidResponse!=null){
                        bidResponse.notifyLoss();
                        bidResponse=null;
                    }
                }
            });
        }

        timeoutTimer = new AdTimer();
        // Captures this call's timer. The timeout and response callbacks compare it with the
        // field, so callbacks from an older load() do nothing.
        final AdTimer loadTimer = timeoutTimer;
        timeoutTimer.schedule(new Runnable() {
            @Override
            public void run() {
                HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Another load() or the bid response has replaced or cleared the field, so
                        // this timeout is stale.
                        if (timeoutTimer != loadTimer) {
                            return;
                        }
                        timeoutTimer = null;
                        // Code 19 reports the bid wait timing out; a response that arrives later
                        // is dropped by the check below.
                        adNotifier.notifyBidFailed(FacebookbidNativeAdapter.this, AdErrors.errorFromCode(19));
                    }
                });
            }
        }, getLoadTimeout());

        // Only ids[0] is bid on; any further placement ids are ignored.
        FBAdBidRequest bidRequest=new FBAdBidRequest(context,appID,adConfig.ids[0], FBAdBidFormat.NATIVE);
        bidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
            @Override
            public void handleBidResponse(final FBAdBidResponse fbAdBidResponse) {
                HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A response that comes after the timeout fired, or after a newer load(),
                        // finds a different timer and is dropped.
                        if(timeoutTimer != loadTimer) {
                            return;
                        }
                        timeoutTimer.cancel();
                        timeoutTimer = null;

                        if(fbAdBidResponse.isSuccess()){
                            bidResponse=fbAdBidResponse;

                            adNotifier.notifyBidSuccess(FacebookbidNativeAdapter.this,bidResponse.getPrice());

                            // The same field now holds the expiry timer, read from
                            // adAdapter/facebookbidnative/bidresponseexpiretime with a default of
                            // 1800000 ms, which is 30 minutes. A later load() therefore cancels
                            // the expiry and reports the old bid lost.
                            timeoutTimer = new AdTimer();
                            // Report the bid as lost once it expires unused
                            timeoutTimer.schedule(AdsConfig.getInt(1800000,new String[]{"adAdapter", "facebookbidnative", "bidresponseexpiretime"}), HandlerHub.InstanceHolder.getInstance().mainHandler, new Runnable() {
                                @Override
                                public void run() {
                                    if(bidResponse!=null){
                                        bidResponse.notifyLoss();
                                        bidResponse=null;
                                    }
                                }
                            });
                        }else {
                            // The error is keyed by the ad type name instead of a fixed vendor
                            // key.
                            adNotifier.notifyBidFailed(FacebookbidNativeAdapter.this, AdErrors.createKeyedError(adConfig.adType.name,"bid Fail"));
                        }
                    }
                });

            }
        });

    }

    @Override
    public final double getBidPrice() {

        // -1 means no bid is held. Prices from real bids are passed through unchanged.
        if(bidResponse==null){
            return -1.00f;
        }

        return bidResponse.getPrice();
    }
}
