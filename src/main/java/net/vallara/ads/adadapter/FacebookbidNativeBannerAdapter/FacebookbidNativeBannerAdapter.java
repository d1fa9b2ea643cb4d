/*
 * Takes part in bidding for native banner ads and then loads the winning ad. load() requests a bid
 * with the app id from config and the first placement id, reports the price or a failure through
 * the BidDispatcher, and keeps a successful response. doLoad() loads a NativeBannerAd from the
 * stored bid payload, reports the win and wraps the loaded ad as a FacebookNativeBannerAd. The
 * shared timeoutTimer first limits the bid wait and then ages out an unused bid, and cancel()
 * destroys a pending ad and reports any held bid lost.
 */
package net.vallara.ads.adadapter.FacebookbidNativeBannerAdapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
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
import com.galbevio.emoji.FacebookNativeBannerAd;
import com.galbevio.emoji.Tracer;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.HandlerHub;

import java.util.ArrayList;
import java.util.List;

public class FacebookbidNativeBannerAdapter extends AdAdapter implements Bidder {

    /**
     * Started right before loadAdFromBid and stopped in onError or onAdLoaded.
     */
    private String trackingId;
    private String logTag = "AcbLog.FacebookbidNativeBannerAdapter";
    /**
     * The unused successful bid. It is cleared when spent, expired, replaced by a newer load(), or
     * cancelled; while it is null, getBidPrice returns -1.
     */
    private FBAdBidResponse bidResponse;
    /**
     * Sends bid outcomes to the listener from setListener; ad load outcomes go through
     * notifySuccess and notifyFailed.
     */
    private BidDispatcher adNotifier = new BidDispatcher();
    /**
     * The banner ad being loaded. It is set to null after it is wrapped, so that cancel() leaves
     * the handed-off ad alone.
     */
    private NativeBannerAd nativeBannerAd;

    public FacebookbidNativeBannerAdapter(Context context, AdRequest adRequest) {
        super(context, adRequest);
    }

    /**
     * API level 15 is the minimum; older devices get false and an error log.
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
        // The placement id is checked before the load checker, so an empty id list fails with code
        // 15 even where loading is allowed.
        if(adConfig.ids.length<=0){
            Logger.error("Facebook Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.errorFromCode(15));
            return;
        }


        final boolean canLoad = AdLoadChecker.canLoad(context, adConfig.adType);
        if (canLoad) {
            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This depends on a bid stored by an earlier load(). Any exception thrown
                    // while building or loading the ad is caught and reported as error 9 with its
                    // stack trace.
                    try {

                        nativeBannerAd = new NativeBannerAd(new UnlockSafeContext(context), adConfig.ids[0]);

                        nativeBannerAd.setAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Tracer.stopTrace(trackingId);
                                // Errors from the network are keyed as "Facebook Native" and carry
                                // its message.
                                notifyFailed(AdErrors.createKeyedError("Facebook Native", adError.getErrorMessage()));
                            }

                            @Override
                            public void onAdLoaded(final Ad ad) {
                                Tracer.stopTrace(trackingId);
                                // The result is handed to the shared main handler, so it is
                                // ordered with the other posted adapter work.
                                HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Logger.isDebugBuild()) {
                                            Logger.infoTagged(logTag, "onAdLoaded(), ad = " + ad);
                                        }

                                        // nativeBannerAd is null once an earlier success has
                                        // handed it off, so a repeated callback ends in error 20
                                        // instead of a second success.
                                        if (ad != null && nativeBannerAd != null) {
                                            Logger.infoTagged(logTag, "onAdLoaded(), Load Success, Facebook!");

                                            // Unlike the bid price, no cpm is copied onto this
                                            // wrapped ad.
                                            AbstractAd acbAd = new FacebookNativeBannerAd(adConfig, nativeBannerAd);

                                            List<AbstractAd> loadedAds = new ArrayList<AbstractAd>();
                                            loadedAds.add(acbAd);
                                            nativeBannerAd = null;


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

                        // The trace starts before loading so that either callback can stop it.
                        trackingId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKBIDNATIVEBANNER");

                        nativeBannerAd.loadAdFromBid(bidResponse.getPayload());
                        // The bid is spent: a win, and no loss to report later.
                        bidResponse.notifyWin();
                        // Clearing the bid makes getBidPrice return -1 and keeps cancel or expiry
                        // from reporting a loss for a bid already won.
                        bidResponse = null;
                    } catch (Exception e) {
                        notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                    }
                }
            });
        } else {
            // A refusal from the load checker fails with code 14 and keeps the stored bid.
            notifyFailed(AdErrors.errorFromCode(14));
        }
    }



    /**
     * The cleanup runs on the main handler, after any runnables queued before it.
     */
    @Override
    public final void cancel() {
        super.cancel();

        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeBannerAd != null) {
                    nativeBannerAd.destroy();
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

        // Reads the adAdapter/facebookbidnativebanner/appid setting, with an empty string as the
        // default.
        final String appID=AdsConfig.getTrimmedString("", new String[]{"adAdapter", "facebookbidnativebanner", "appid"});

        // With no app id or no placement id, the bid fails with code 15 and no timer is armed.
        if(TextUtils.isEmpty(appID)||adConfig.ids.length<=0){
            adNotifier.notifyBidFailed(this, AdErrors.errorFromCode(15));
            return;
        }

        // Stops a previous timeout or expiry timer, so at most one is pending, and reports an
        // earlier bid lost and drops it.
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
        // This call's timer. The timeout and response callbacks ignore themselves once the field
        // points elsewhere.
        final AdTimer loadTimer = timeoutTimer;
        timeoutTimer.schedule(new Runnable() {
            @Override
            public void run() {
                HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer load() or the bid response has taken over the field, so this
                        // timeout does nothing.
                        if (timeoutTimer != loadTimer) {
                            return;
                        }
                        timeoutTimer = null;
                        // Code 19 means no bid arrived in time; a response that comes later is
                        // dropped.
                        adNotifier.notifyBidFailed(FacebookbidNativeBannerAdapter.this, AdErrors.errorFromCode(19));
                    }
                });
            }
        }, getLoadTimeout());


        // Only the first placement id is used for the bid, in native banner format.
        FBAdBidRequest bidRequest=new FBAdBidRequest(context,appID,adConfig.ids[0], FBAdBidFormat.NATIVE_BANNER);
        bidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
            @Override
            public void handleBidResponse(final FBAdBidResponse fbAdBidResponse) {
                HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A late response, or one from a superseded load(), no longer matches and
                        // is ignored.
                        if(timeoutTimer != loadTimer) {
                            return;
                        }
                        timeoutTimer.cancel();
                        timeoutTimer = null;

                        if(fbAdBidResponse.isSuccess()){
                            bidResponse=fbAdBidResponse;

                            adNotifier.notifyBidSuccess(FacebookbidNativeBannerAdapter.this,bidResponse.getPrice());

                            // Reuses the field as the expiry timer, read from
                            // adAdapter/facebookNativeBannerAd/bidresponseexpiretime with a
                            // default of 1800000 ms, which is 30 minutes. A new load() cancels it
                            // and reports this bid lost.
                            timeoutTimer = new AdTimer();
                            // Report the bid as lost once it expires unused
                            timeoutTimer.schedule(AdsConfig.getInt(1800000,new String[]{"adAdapter", "facebookNativeBannerAd", "bidresponseexpiretime"}), HandlerHub.InstanceHolder.getInstance().mainHandler, new Runnable() {
                                @Override
                                public void run() {
                                    if(bidResponse!=null){
                                        bidResponse.notifyLoss();
                                        bidResponse=null;
                                    }
                                }
                            });
                        }else {
                            // A bid that did not succeed is reported with a key taken from the ad
                            // type name.
                            adNotifier.notifyBidFailed(FacebookbidNativeBannerAdapter.this, AdErrors.createKeyedError(adConfig.adType.name,"bid Fail"));
                        }
                    }
                });

            }
        });

    }

    @Override
    public final double getBidPrice() {

        // -1 marks that no bid is available to compete with.
        if(bidResponse==null){
            return -1.00f;
        }

        return bidResponse.getPrice();
    }
}
