/*
 * Loads one Facebook rewarded video ad and reports it as a FacebookRewardedVideoItem. initSDK
 * first confirms that the SDK classes can be loaded and then checks the Android version. doLoad
 * validates the ids and AdLoadChecker, then on the main handler builds the RewardedVideoAd,
 * attaches the shared listener and starts the request under a trace. The listener stops the trace
 * and either reports the SDK error or posts back to the main handler to hand over the ad. The
 * rewardedVideoAd field is shared by doLoad, the listener and cancel.
 */
package net.vallara.ads.adadapter.FacebookRewardedVideoAdapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.Tracer;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.FacebookRewardedVideoItem;

import java.util.ArrayList;

import net.vallara.ads.base.AcbRewardAdapter;

public class FacebookRewardedVideoAdapter extends AcbRewardAdapter {
	private RewardedVideoAd rewardedVideoAd;
	private String requestId;
	/**
	 * Only onError and onAdLoaded act; click, close, impression and completion events do nothing
	 * here.
	 */
	private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
		@Override
		public final void onAdClicked(Ad ad) {
		}

		@Override
		public final void onRewardedVideoClosed() {
		}

		@Override
		public final void onLoggingImpression(Ad ad) {

		}

		@Override
		public final void onRewardedVideoCompleted() {

		}

		@Override
		public final void onError(Ad ad, AdError adError) {
			Tracer.stopTrace(requestId);
			Logger.debugTagged("FacebookRewardAdapter", adError.getErrorMessage());
			// The SDK's message is logged and then passed on under the "Facebook Rewarded Video"
			// key.
			notifyFailed(AdErrors.createKeyedError("Facebook Rewarded Video", adError.getErrorMessage()));
		}

		@Override
		public final void onAdLoaded(final Ad ad) {
			Tracer.stopTrace(requestId);
			HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
				@Override
				public final void run() {
					if (Logger.isDebugBuild()) {
						Logger.infoTagged("FacebookRewardAdapter", "onAdLoaded(), ad = " + ad);
					}
					// The item is built from the field, so a null field fails with code 20 just as
					// a null callback ad does.
					if (ad == null || rewardedVideoAd == null) {
						Logger.infoTagged("FacebookRewardAdapter", "onAdLoaded(), Load Success, But The ad is Null, Return!");
						notifyFailed(AdErrors.errorFromCode(20));
					} else {
						Logger.infoTagged("FacebookRewardAdapter", "onAdLoaded(), Load Success, Facebook!");
						FacebookRewardedVideoItem entry = new FacebookRewardedVideoItem(adConfig, rewardedVideoAd);
						ArrayList list = new ArrayList<>();
						list.add(entry);
						// Clearing the field gives the ad to the item, so a later cancel will not
						// destroy it.
						rewardedVideoAd = null;
						notifySuccess(list);
					}
				}
			});
		}
	};

	public static boolean initSDK(Context context) {
		boolean sdkAvailable = false;
		try {
			// Touching the class literals forces the SDK classes to resolve. If they cannot be
			// loaded, the resulting Error is caught and the method returns false before the
			// version check.
			RewardedVideoAd.class.getSimpleName();
			RewardedVideoAdListener.class.getSimpleName();
		} catch (Error error) {
			return sdkAvailable;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			Logger.infoTagged("FacebookRewardAdapter", "create Ad, FACEBOOK, SDK_INT < ICE_CREAM_SANDWICH_MR1, Return false!");
			return false;
		} else {
			return true;
		}
	}

	public FacebookRewardedVideoAdapter(Context context, AdRequest Request) {
		super(context, Request);
	}

	@Override
	public final void init() {
		adConfig.setCacheTimes(3600, 2, 1);
	}

	@Override
	public final void doLoad() {
		// Ids are checked before AdLoadChecker, so a missing id reports code 15 even when loading
		// would otherwise be refused with 14.
		if (adConfig.ids.length <= 0) {
			Logger.errorTagged("FacebookRewardAdapter", "Facebook reward Adapter onLoad() must have plamentId");
			notifyFailed(AdErrors.errorFromCode(15));
		} else if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
			notifyFailed(AdErrors.errorFromCode(14));
		} else {
			HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
				@Override
				public final void run() {
					Logger.debugTagged("FacebookRewardAdapter", "facebook reward adapter on loading");
					// Creating the ad and setting the listener sit outside the try; only
					// logRequest, the trace start and loadAd are turned into code 9 failures.
					rewardedVideoAd = new RewardedVideoAd(context, adConfig.ids[0]);
					rewardedVideoAd.setAdListener(rewardedVideoAdListener);
					if (Logger.isDebugBuild()) {
						// In debug builds, a second id, when present, is registered as a test
						// device without an empty check.
						if (adConfig.ids.length > 1) {
							AdSettings.addTestDevice(adConfig.ids[1]);
						}
					}

					try {
						FacebookRewardedVideoAdapter.this.logRequest();
						requestId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKREWARD");
						rewardedVideoAd.loadAd();
					} catch (Exception | Error throwable) {
						FacebookRewardedVideoAdapter.this.notifyFailed(
								AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(throwable)));
					}
				}
			});
		}
	}

	@Override
	public final void cancel() {
		Logger.debugTagged("FacebookRewardAdapter", "facebook reward adapter cancelled");
		// The destroy is posted before super.cancel runs and executes later on the main handler,
		// after any load runnable posted earlier, so an ad that runnable created is also
		// destroyed.
		HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
			@Override
			public final void run() {
				if (rewardedVideoAd != null) {
					rewardedVideoAd.destroy();
				}
			}
		});
		super.cancel();
	}
}
