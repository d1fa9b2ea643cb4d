/*
 * Fetches a Facebook bid for a rewarded video, reports its price through a BidDispatcher, and
 * later loads the ad from the payload of the bid it holds. load() requests the bid under a
 * timeout, stores a successful response in bidResponse, reports its price and schedules the bid's
 * expiry. doLoad() builds a RewardedVideoAd and loads it from that payload, and the shared
 * listener wraps the loaded ad in a FacebookRewardedVideoItem priced with the bid. bidResponse,
 * timeoutTimer and rewardedVideoAd are changed inside runnables posted to the main handler, and a
 * bid must be held before doLoad() has a payload to load.
 */
package net.vallara.ads.adadapter.FacebookbidRewardedVideoAdapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AbstractAd;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.AdsConfig;
import com.galbevio.emoji.BidDispatcher;
import com.galbevio.emoji.BidListener;
import com.galbevio.emoji.Bidder;
import com.galbevio.emoji.FacebookRewardedVideoItem;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.AdTimer;
import com.galbevio.emoji.Tracer;

import java.util.ArrayList;
import java.util.List;

public class FacebookbidRewardedVideoAdapter extends AdAdapter implements Bidder {
    /**
     * Set in doLoad() and cleared once the ad is wrapped in an item, so cancel() destroys only an
     * ad that has not been handed over.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Bid results from load() go through this dispatcher to the listener given in setListener(),
     * not through notifySuccess or notifyFailed.
     */
    private BidDispatcher resultNotifier = new BidDispatcher();
    /**
     * doLoad() loads from this bid's payload and onAdLoaded copies its price; it is reported lost
     * and cleared on cancel(), on expiry and on a new load().
     */
    private FBAdBidResponse bidResponse;
    /**
     * Started just before loadAdFromBid and stopped by whichever of onAdLoaded or onError fires.
     */
    private String asyncRequestId;
    private String logTag = "AcbLog.FacebookbidRewardedVideoAdapter";

    /**
     * One listener is shared by every RewardedVideoAd that doLoad() creates.
     */
    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public final void onAdLoaded(Ad loadedAd) {
            // The trace ends when the callback arrives, before the posted work runs.
            Tracer.stopTrace(asyncRequestId);
            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // The ad or the bid may have been cleared by cancel() or expiry before this
                    // posted run, and then error code 20 is reported instead of an item.
                    if (rewardedVideoAd != null && loadedAd != null && bidResponse != null) {
                        Logger.infoTagged(logTag, "onAdLoaded(), Load Success, Facebook!");
                        AbstractAd adItem = new FacebookRewardedVideoItem(adConfig, rewardedVideoAd);
                        // The bid price becomes the item's cpm; a bid of 2.5 gives a cpm of 2.5f.
                        adItem.cpm = (float) bidResponse.getPrice();
                        List<AbstractAd> adItems = new ArrayList<>();
                        adItems.add(adItem);
                        // Ownership passes to the item here, so a later cancel() does not destroy
                        // an ad that is in use.
                        rewardedVideoAd = null;
                        notifySuccess(adItems);
                        return;
                    }
                    Logger.infoTagged(logTag, "onAdLoaded(), Load Success, But The ad is Null, Return!");
                    notifyFailed(AdErrors.errorFromCode(20));
                }
            });

        }

        @Override
        public final void onError(Ad ad, AdError e) {
            // Unlike onAdLoaded, the failure is reported without posting to the main handler,
            // keyed by the "Facebook Rewarded Video" label and the SDK message.
            Tracer.stopTrace(asyncRequestId);
            Logger.debugTagged(logTag, e.getErrorMessage());
            notifyFailed(AdErrors.createKeyedError("Facebook Rewarded Video", e.getErrorMessage()));
        }

        @Override
        public final void onAdClicked(Ad ad) {
        }

        @Override
        public final void onLoggingImpression(Ad ad) {
        }

        @Override
        public final void onRewardedVideoCompleted() {

        }

        @Override
        public final void onRewardedVideoClosed() {

        }
    };

    public FacebookbidRewardedVideoAdapter(Context context, AdRequest adConfig) {
        super(context, adConfig);
    }

    /**
     * Returns false below API level 15 (ICE_CREAM_SANDWICH_MR1), otherwise true; the context is
     * not read.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 15");
            return false;
        }
        return true;
    }

    @Override
    public final void setListener(BidListener listener) {
        resultNotifier.setListener(listener);
    }

    @Override
    public final void init() {
        adConfig.setCacheTimes(3600, 2, 1);
    }

    @Override
    public final void doLoad() {
        // With no placement id the load fails with code 15, and if AdLoadChecker refuses the ad
        // type it fails with code 14.
        if (adConfig.ids.length <= 0) {
            Logger.errorTagged(logTag, "Facebook reward Adapter onLoad() must have plamentId");
            notifyFailed(AdErrors.errorFromCode(15));
        } else if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
            notifyFailed(AdErrors.errorFromCode(14));
        } else {
            Logger.debugTagged(logTag, "facebook reward adapter on loading");
            HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // ids[0] is the placement id; in debug builds a second id, if present, is
                    // registered as a test device.
                    rewardedVideoAd = new RewardedVideoAd(context, adConfig.ids[0]);
                    rewardedVideoAd.setAdListener(adListener);
                    if (Logger.isDebugBuild() && adConfig.ids.length > 1) {
                        AdSettings.addTestDevice(adConfig.ids[1]);
                    }
                    // Anything thrown by logging, tracing or loadAdFromBid, Errors included, is
                    // reported as error 9 carrying the stack trace.
                    try {
                        logRequest();
                        asyncRequestId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKBIDREWARD");
                        rewardedVideoAd.loadAdFromBid(bidResponse.getPayload());
                    } catch (Exception | Error e) {
                        notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                    }
                }
            });
        }
    }

    @Override
    public final void cancel() {
        // The SDK objects are touched only on the main handler: an ad not yet handed over is
        // destroyed, and any held bid is reported lost.
        super.cancel();
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.destroy();
                }
                if (bidResponse != null) {
                    bidResponse.notifyLoss();
                    bidResponse = null;
                }
            }
        });
    }

    @Override
    public final void load() {
        logBid();
        // The app id is read from config under adAdapter/facebookbidrewardedvideo/appid; an empty
        // value or no placement id fails the bid with code 15.
        final String appId = AdsConfig.getTrimmedString("", "adAdapter", "facebookbidrewardedvideo", "appid");
        if (TextUtils.isEmpty(appId) || adConfig.ids.length <= 0) {
            resultNotifier.notifyBidFailed(this, AdErrors.errorFromCode(15));
        } else {
            // A timer left from an earlier call, including a pending bid expiry, is cancelled
            // before the new one replaces it, and the earlier bid is reported lost and dropped.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (bidResponse != null) {
                            bidResponse.notifyLoss();
                            bidResponse = null;
                        }
                    }
                });
            }
            timeoutTimer = new AdTimer();
            // Each posted runnable compares timeoutTimer with its own loadTimer, so results from a
            // load() that has since been replaced are ignored. For example, if load A is followed
            // by load B and A's response then arrives, timeoutTimer holds B's timer and A's
            // runnable returns.
            final AdTimer loadTimer = timeoutTimer;
            timeoutTimer.schedule(new Runnable() {
                @Override
                public final void run() {
                    HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (timeoutTimer != loadTimer) {
                                return;
                            }
                            // Clearing the field makes a bid response that arrives later fail the
                            // identity check and be dropped.
                            timeoutTimer = null;
                            resultNotifier.notifyBidFailed(FacebookbidRewardedVideoAdapter.this, AdErrors.errorFromCode(19));
                        }
                    });
                }
            }, getLoadTimeout());
            // The bid is requested for placement ids[0] in rewarded video format.
            FBAdBidRequest adRequest = new FBAdBidRequest(context, appId, adConfig.ids[0], FBAdBidFormat.REWARDED_VIDEO);
            adRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                @Override
                public final void handleBidResponse(final FBAdBidResponse response) {
                    HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (timeoutTimer != loadTimer) {
                                return;
                            }
                            // A response in time cancels the timeout so that it cannot also report
                            // failure.
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                            if (response.isSuccess()) {
                                bidResponse = response;
                                resultNotifier.notifyBidSuccess(FacebookbidRewardedVideoAdapter.this, bidResponse.getPrice());
                                // The expiry timer reuses the timeoutTimer field, so a later
                                // load() cancels it. The delay defaults to 30 * 60 * 1000 =
                                // 1,800,000 ms (30 minutes) unless it is set under
                                // adAdapter/facebookrewardedvideo/bidresponseexpiretime.
                                timeoutTimer = new AdTimer();
                                // Drop the bid once it has expired unused
                                timeoutTimer.schedule(AdsConfig.getInt(30 * 60 * 1000, "adAdapter", "facebookrewardedvideo", "bidresponseexpiretime"), HandlerHub.InstanceHolder.getInstance().mainHandler, new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (bidResponse != null) {
                                            bidResponse.notifyLoss();
                                            bidResponse = null;
                                        }
                                    }
                                });
                                return;
                            }
                            // A response that is not a success fails the bid with an error keyed
                            // by the ad type's name.
                            resultNotifier.notifyBidFailed(FacebookbidRewardedVideoAdapter.this, AdErrors.createKeyedError(adConfig.adType.name, "bid Fail"));
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns -1 while no bid is held: before any successful response, after cancel() and after
     * expiry. A new load() drops an earlier bid.
     */
    @Override
    public final double getBidPrice() {

        if (bidResponse == null) {
            return -1;
        }
        return bidResponse.getPrice();
    }
}
