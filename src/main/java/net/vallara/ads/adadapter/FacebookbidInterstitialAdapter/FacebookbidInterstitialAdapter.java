/*
 * Bids for and loads a Facebook interstitial in two steps. load() requests a bid in the
 * interstitial format, and the price or the failure reaches the BidListener through the
 * BidDispatcher. doLoad() then spends the stored FBAdBidResponse: it signals the win, loads an
 * InterstitialAd from the payload and passes one FacebookInterstitialAdItem to notifySuccess. The
 * inherited timeoutTimer first bounds the bid request and is then swapped for an expiry timer that
 * reports an unused bid lost. The response handling, the win and loss signals and the ad creation
 * run in runnables posted to the main handler.
 */
package net.vallara.ads.adadapter.FacebookbidInterstitialAdapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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
import com.galbevio.emoji.FacebookInterstitialAdItem;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.AdTimer;
import com.galbevio.emoji.Tracer;

import java.util.ArrayList;

public class FacebookbidInterstitialAdapter extends AdAdapter implements Bidder{
	private String logTag = "AcbLog.FacebookbidInterstitialAdapter";

  private InterstitialAd interstitialAd;
  private FBAdBidResponse bidResponse;

	/**
	 * load() reports bid outcomes only through this dispatcher. The ad load itself reports through
	 * notifySuccess and notifyFailed.
	 */
	private BidDispatcher dispatcher = new BidDispatcher();
  private String requestId;

  public FacebookbidInterstitialAdapter(Context context, AdRequest adRequest) {
    super(context, adRequest);
  }

  /**
   * This returns false, with a logged error, only below API 15. The context argument is ignored.
   */
  public static boolean initSDK(final Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      Logger.error("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 15");
      return false;
    }
    return true;
  }

	@Override
	public final void setListener(BidListener listener) {
		dispatcher.setListener(listener);
	}

  @Override
  public final void init() {
    adConfig.setFrequencyCap(100);
  }

  @Override
  public final void doLoad() {
    // A refused load fails right away, before the stored bid is touched or reported won.
    if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
      notifyFailed(AdErrors.errorFromCode(14));
      return;
    }
    HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // A bid is present only after a successful load() and before it expires, is cancelled or
        // is spent by an earlier doLoad().
        if(bidResponse == null) {
          notifyFailed(AdErrors.createKeyedError("FacebookBidInterstitial", "facebook bid response is null"));
          return;
        }
        final double price = bidResponse.getPrice();
        // The win is reported as soon as doLoad() takes the bid, before the ad itself has loaded.
        bidResponse.notifyWin();
        interstitialAd = new InterstitialAd(context, bidResponse.getPlacementId());
        // This Handler is bound to the looper of the thread running this posted runnable, so
        // onAdLoaded's work returns to that thread.
        final Handler handler = new Handler();
        interstitialAd.setAdListener(new InterstitialAdListener() {
          @Override
          public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback
          }

          @Override
          public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
          }

          @Override
          public void onError(Ad ad, AdError adError) {
            Tracer.stopTrace(requestId);
            notifyFailed(AdErrors.createKeyedError("FacebookBidInterstital", adError.getErrorMessage()));
          }

          @Override
          public void onAdLoaded(final Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            Tracer.stopTrace(requestId);

            handler.post(new Runnable() {
              @Override
              public void run() {

                // The ad is logged only in debug builds.
                if (Logger.isDebugBuild()) {
                  Logger.infoTagged(logTag, "onAdLoaded(), ad = " + String.valueOf(ad));
                }

                // cancel() may have destroyed the ad before this callback, or the SDK passed no
                // ad; either way the load fails with code 20.
                if (interstitialAd == null || ad == null) {
                  notifyFailed(AdErrors.errorFromCode(20));
                  return;
                }

                AbstractAd adItem = new FacebookInterstitialAdItem(adConfig, interstitialAd);
                ArrayList<AbstractAd> adItems = new ArrayList<>();
                // The price taken before the bid was cleared is stored as a float cpm; for
                // example, 2.5 becomes 2.5f.
                adItem.cpm = (float)price;
                adItems.add(adItem);
                // The item now holds the ad, so the field is cleared and a later cancel() does not
                // destroy the delivered ad.
                interstitialAd = null;
                notifySuccess(adItems);
              }
            });
          }

          @Override
          public void onAdClicked(Ad ad) {
            // Ad clicked callback
          }

          @Override
          public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
          }
        });
        logRequest();
        // The trace id is saved so that either the error callback or the loaded callback can stop
        // this trace.
        requestId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKBIDINTERSTITIAL");
        interstitialAd.loadAdFromBid(bidResponse.getPayload());
        // The bid is spent once. A repeated doLoad() then fails, getBidPrice() returns -1.0, and
        // the expiry timer finds nothing to report.
        bidResponse = null;
      }
    });
  }

  @Override
  public final void cancel() {
    super.cancel();
    HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // The ad is destroyed only if it is still held, which means it was created but not yet
        // delivered.
        if (interstitialAd != null) {
          interstitialAd.destroy();
        }

        // An unspent bid is reported lost before it is dropped.
        if(bidResponse != null) {
          bidResponse.notifyLoss();
          bidResponse = null;
        }
      }
    });
  }

	@Override
	public final void load() {
		logBid();
    // The token comes from the adAdapter/facebookbidinterstitial/appid config and defaults to
    // empty. An empty token, or no placement ids, fails the bid with code 15.
    String bidToken = AdsConfig.getTrimmedString("", "adAdapter", "facebookbidinterstitial","appid");
    if(TextUtils.isEmpty(bidToken) || adConfig.ids.length <= 0) {
      dispatcher.notifyBidFailed(this, AdErrors.errorFromCode(15));
      return;
    }

    // Replacing the timer stops a previous request's timeout from firing; an earlier bid is
    // reported lost and dropped.
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
      HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (bidResponse != null) {
            bidResponse.notifyLoss();
            bidResponse = null;
          }
        }
      });
    }
    // loadTimer identifies this request. The timeout and the response each act only while the
    // field still points to it, so a newer load() silences older callbacks.
    timeoutTimer = new AdTimer();
    final AdTimer loadTimer = timeoutTimer;
    timeoutTimer.schedule(new Runnable() {
      @Override
      public void run() {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
          @Override
          public void run() {
            // If the response already cleared or replaced the timer, this timeout is stale and
            // does nothing.
            if (timeoutTimer != loadTimer) {
              return;
            }
            timeoutTimer = null;
            dispatcher.notifyBidFailed(FacebookbidInterstitialAdapter.this, AdErrors.errorFromCode(19));
          }
        });
      }
    }, getLoadTimeout());
    // No size check is needed: the format is always INTERSTITIAL, and only the first placement id
    // is used.
    FBAdBidRequest request = new FBAdBidRequest(context, bidToken, adConfig.ids[0], FBAdBidFormat.INTERSTITIAL);
    request.getFBBid(new FBAdBidRequest.BidResponseCallback() {
      @Override
      public void handleBidResponse(final FBAdBidResponse bidResponse) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (timeoutTimer != loadTimer) {
              return;
            }
            // Stopping the load timeout here prevents a late failure after a response has been
            // handled.
            timeoutTimer.cancel();
            timeoutTimer = null;
            if (bidResponse.isSuccess()) {
              // The bid is kept so that doLoad() and getBidPrice() can use it until it expires.
              FacebookbidInterstitialAdapter.this.bidResponse = bidResponse;

              dispatcher.notifyBidSuccess(FacebookbidInterstitialAdapter.this, FacebookbidInterstitialAdapter.this.bidResponse.getPrice());

              // 设置belive loss时间
              timeoutTimer = new AdTimer();
              // The timer field now becomes an expiry timer whose delay comes from
              // bidresponseexpiretime, with a default of 1800000. When it fires on the main
              // handler, it reports loss only if the bid has not been spent or cancelled.
              timeoutTimer.schedule(AdsConfig.getInt(1800000, "adAdapter", "facebookbidinterstitial","bidresponseexpiretime"), HandlerHub.InstanceHolder.getInstance().mainHandler, new Runnable() {
                @Override
                public void run() {
                  if (FacebookbidInterstitialAdapter.this.bidResponse != null) {
                    FacebookbidInterstitialAdapter.this.bidResponse.notifyLoss();
                    FacebookbidInterstitialAdapter.this.bidResponse = null;
                  }
                }
              });
            } else {
              // An unsuccessful response fails the bid under the ad type's name.
              dispatcher.notifyBidFailed(FacebookbidInterstitialAdapter.this, AdErrors.createKeyedError(adConfig.adType.name, "bid Fail"));
            }
          }
        });
      }
    });
	}

	@Override
  public final double getBidPrice() {
    // A return of -1.0 means no bid is currently held.
    if(bidResponse == null) {
      return -1.0;
    }
    return bidResponse.getPrice();
  }
}
