/*
 * Runs a two-step bid-then-load flow for a Facebook bidding banner. load() asks Facebook for a bid
 * in the format matching the express config size and reports the price or the failure through the
 * BidDispatcher. It keeps a successful FBAdBidResponse, which doLoad() later takes: doLoad()
 * signals the win, renders the ad from the bid payload and hands one FacebookBannerAd to
 * notifySuccess. The inherited timeoutTimer is shared state between the two steps. It first bounds
 * the bid request with the load timeout, and once a bid arrives it is replaced by an expiry timer
 * that reports the held bid lost. The bid callbacks, the win and loss signals and the ad creation
 * run in runnables posted to the main handler.
 */
package net.vallara.ads.adadapter.FacebookbidBannerAdapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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
import com.galbevio.emoji.ExpressAdConfig;
import com.galbevio.emoji.FacebookBannerAd;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.AdTimer;
import com.galbevio.emoji.Tracer;

import java.util.ArrayList;

public class FacebookbidBannerAdapter extends AdAdapter implements Bidder {
	private String logTag = "AcbLog.FacebookbidBannerAdapter";

  private AdView adView;
  private FBAdBidResponse bidResponse;
  /**
   * Carries bid results to the BidListener given in setListener. load() reports only through it,
   * while doLoad() reports through notifySuccess and notifyFailed.
   */
  private BidDispatcher dispatcher = new BidDispatcher();
  private String requestId;

  public FacebookbidBannerAdapter(Context context, AdRequest adRequest) {
    super(context, adRequest);
  }

  /**
   * Only checks the platform level. It logs and returns false below API 15
   * (ICE_CREAM_SANDWICH_MR1) and returns true otherwise. The context is not used.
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
    adConfig.setFrequencyCap(20);
  }
  
  @Override
  public final void doLoad() {
    // This check runs before anything is posted, so a refused load fails at once and leaves the
    // held bid untouched.
    if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
      notifyFailed(AdErrors.errorFromCode(14));
      return;
    }
    HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // A stored bid exists only after a successful load(). It is gone if it expired, was
        // already used or was cancelled.
        if(bidResponse == null) {
          notifyFailed(AdErrors.createKeyedError("FacebookBidBanner", "facebook bid response is null"));
          return;
        }
        final double price = bidResponse.getPrice();
        // The win is signalled before the size check, so a bid whose size is rejected below has
        // still been reported won.
        bidResponse.notifyWin();
        ExpressAdConfig.Size size = ((ExpressAdConfig) adConfig).getSize();
        // This uses the same size mapping as load(): 300x250 gives the 250-high rectangle and
        // 320x50 the 50-high banner. Any other size, such as 728x90, fails with code 16.
        if (size.width == 300 && size.height == 250) {
          adView = new AdView(context, bidResponse.getPlacementId(), AdSize.RECTANGLE_HEIGHT_250);
        } else if (size.width == 320 && size.height == 50) {
          adView = new AdView(context, bidResponse.getPlacementId(), AdSize.BANNER_HEIGHT_50);
        } else {
          notifyFailed(AdErrors.errorFromCode(16));
          return;
        }

        // The Handler is created inside the main-handler runnable, so the work in onAdLoaded is
        // posted back to this thread's looper.
        final Handler handler = new Handler();
        adView.setAdListener(new AdListener() {
          @Override
          public void onError(Ad ad, AdError adError) {
            Tracer.stopTrace(requestId);
            notifyFailed(AdErrors.createKeyedError("FacebookBidBanner", adError.getErrorMessage()));
          }

          @Override
          public void onAdLoaded(final Ad ad) {
            // Ad loaded callback
            Tracer.stopTrace(requestId);

            handler.post(new Runnable() {
              @Override
              public void run() {
                // adView can be null here if cancel() destroyed and cleared it between the load
                // request and this callback.
                if (adView == null || ad == null) {
                	Logger.infoTagged(logTag, "onAdLoaded(), Load Success, But The ad is Null, Return!");
                  notifyFailed(AdErrors.errorFromCode(20));
                  return;
                }
                Logger.infoTagged(logTag, "onAdLoaded(), Load Success, Facebook!");

                AbstractAd adItem = new FacebookBannerAd(adConfig, adView);
                // The price captured before the bid was consumed becomes the item's cpm; for
                // example, 1.25 becomes 1.25f.
                adItem.cpm = (float)price;

                ArrayList<AbstractAd> adItems = new ArrayList<>();
                adItems.add(adItem);
                // The view now belongs to the ad item. Clearing the field stops cancel() from
                // destroying a view that has already been delivered.
                adView = null;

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
        // The trace id is kept in a field so that onError or onAdLoaded stops this same trace.
        requestId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKBIDBANNER");
        adView.loadAdFromBid(bidResponse.getPayload());
        // Each bid is used once. After it is cleared, a second doLoad() fails, getBidPrice()
        // returns -1.0, and the pending expiry timer and cancel() do nothing for this bid.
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
        if (adView != null) {
          adView.destroy();
          adView.setAdListener(null);
          adView = null;
        }

        // A bid that was held but never rendered is reported lost before it is dropped.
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
		// The token is read from the adAdapter/facebookbidbanner/appid config with an empty
		// default, so missing config fails the bid with code 15.
		String bidToken = AdsConfig.getTrimmedString("", "adAdapter", "facebookbidbanner","appid");
		// Only ids[0] is sent in the bid request; an empty id array fails here.
		if(TextUtils.isEmpty(bidToken) || adConfig.ids.length <= 0) {
			dispatcher.notifyBidFailed(this, AdErrors.errorFromCode(15));
			return;
		}

		FBAdBidFormat fbAdBidFormat;
		ExpressAdConfig.Size size = ((ExpressAdConfig)adConfig).getSize();
		if (size.width == 300 && size.height == 250){
			fbAdBidFormat = FBAdBidFormat.BANNER_HEIGHT_250;
		} else if (size.width == 320 && size.height == 50) {
			fbAdBidFormat = FBAdBidFormat.BANNER_HEIGHT_50;
		}else {
			dispatcher.notifyBidFailed(this, AdErrors.errorFromCode(16));
			return;
		}

		// Cancels any earlier timer so it cannot report a stale failure against this request, and
		// reports an earlier bid lost and drops it.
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
		// loadTimer captures this request's timer. Later callbacks compare it with the field to
		// learn whether they still belong to the newest request. For example, if load A creates T1
		// and load B replaces it with T2, A's callbacks see T2 != T1 and return.
		timeoutTimer = new AdTimer();
		final AdTimer loadTimer = timeoutTimer;
		timeoutTimer.schedule(new Runnable() {
			@Override
			public void run() {
				HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The timeout reports failure only while this timer is still current,
						// meaning no response has cleared or replaced it.
						if (timeoutTimer != loadTimer) {
							return;
						}
						timeoutTimer = null;
						dispatcher.notifyBidFailed(FacebookbidBannerAdapter.this, AdErrors.errorFromCode(19));
					}
				});
			}
		}, getLoadTimeout());
		FBAdBidRequest request = new FBAdBidRequest(context, bidToken, adConfig.ids[0], fbAdBidFormat);
		request.getFBBid(new FBAdBidRequest.BidResponseCallback() {
			@Override
			public void handleBidResponse(final FBAdBidResponse bidResponse) {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
          @Override
          public void run() {
            // A response stops the load timeout; one arriving after the timeout fired, or for an
            // earlier request, is dropped.
            if (timeoutTimer != loadTimer) {
              return;
            }
            // The timer is cancelled before the field is reused, so the load timeout cannot report
            // a failure after a bid has arrived.
            timeoutTimer.cancel();
            timeoutTimer = null;
            if (bidResponse.isSuccess()) {
              FacebookbidBannerAdapter.this.bidResponse = bidResponse;

              dispatcher.notifyBidSuccess(FacebookbidBannerAdapter.this, FacebookbidBannerAdapter.this.bidResponse.getPrice());

              // 设置belive loss时间
              timeoutTimer = new AdTimer();
              // The expiry delay comes from bidresponseexpiretime, with a default of 1800000. It
              // runs on the main handler, so it is serialized with doLoad(). It reports the bid
              // lost only if doLoad() or cancel() has not already taken it.
              timeoutTimer.schedule(AdsConfig.getInt(1800000, "adAdapter", "facebookbidbanner","bidresponseexpiretime"), HandlerHub.InstanceHolder.getInstance().mainHandler, new Runnable() {
                @Override
                public void run() {
                  if(FacebookbidBannerAdapter.this.bidResponse != null) {
                    FacebookbidBannerAdapter.this.bidResponse.notifyLoss();
                    FacebookbidBannerAdapter.this.bidResponse = null;
                  }
                }
              });
            } else {
              // A response that arrives but is not a success fails the bid under the ad type's
              // name.
              dispatcher.notifyBidFailed(FacebookbidBannerAdapter.this, AdErrors.createKeyedError(adConfig.adType.name, "bid Fail"));
            }
          }
        });
			}
		});
	}

	@Override
  public final double getBidPrice() {
    // A return of -1.0 means no bid is held: none has arrived yet, or the bid expired, was
    // cancelled or was consumed by doLoad().
    if(bidResponse == null) {
      return -1.0;
    }
    return bidResponse.getPrice();
  }
}
