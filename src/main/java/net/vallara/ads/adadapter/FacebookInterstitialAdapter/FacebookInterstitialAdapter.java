/*
 * Loads one Facebook interstitial ad for the ad framework and reports the result through
 * notifySuccess or notifyFailed. doLoad checks AdLoadChecker first. It then creates an
 * InterstitialAd for the first configured id on the main handler and loads it with all cache
 * flags. The shared adListener receives the SDK result and stops the trace that doLoad started; on
 * success it posts back to the main handler to wrap the ad in a FacebookInterstitialAdItem. The
 * interstitialAd field is the shared state: doLoad sets it, a successful load hands it to the item
 * and clears it, and cancel destroys whatever is still held.
 */
package net.vallara.ads.adadapter.FacebookInterstitialAdapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.Tracer;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.FacebookInterstitialAdItem;

import java.util.ArrayList;

import net.vallara.ads.base.AcbInterstitialAdapter;

public class FacebookInterstitialAdapter extends AcbInterstitialAdapter {
	/**
	 * Holds the ad from its creation until a successful load hands it over; cancel destroys it
	 * only while it is still set.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Trace id from Tracer.startTrace in doLoad, closed by whichever of onAdLoaded or onError
	 * fires.
	 */
	private String requestId;

	private InterstitialAdListener adListener = new InterstitialAdListener() {

		@Override
		public final void onAdLoaded(final Ad ad) {
			Tracer.stopTrace(requestId);
			HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
				@Override
				public final void run() {
					if (Logger.isDebugBuild()) {
						Logger.infoTagged("FacebookInterstitialAdapter", "onAdLoaded(), ad = " + ad);
					}
					// Both must be present, since the item is built from the field and not from
					// the callback's ad; either one being null is reported as failure code 20
					// instead of success.
					if (ad == null || interstitialAd == null) {
						Logger.infoTagged("FacebookInterstitialAdapter", "onAdLoaded(), Load Success, But The ad is Null, Return!");
						notifyFailed(AdErrors.errorFromCode(20));
					} else {
						Logger.infoTagged("FacebookInterstitialAdapter", "onAdLoaded(), Load Success, Facebook!");
						FacebookInterstitialAdItem entry = new FacebookInterstitialAdItem(adConfig, interstitialAd);
						ArrayList list = new ArrayList<>();
						list.add(entry);
						// Clearing the field passes ownership to the item, so a later cancel does
						// not destroy an ad that has already been delivered.
						interstitialAd = null;
						notifySuccess(list);
					}
				}
			});
		}

		@Override
		public final void onError(Ad ad, AdError error) {
			Tracer.stopTrace(requestId);
			// The failure carries the SDK's own message under the "Facebook Interstitial" key;
			// unlike onAdLoaded, it is not posted to the main handler.
			notifyFailed(AdErrors.createKeyedError("Facebook Interstitial", error.getErrorMessage()));
		}

		@Override
		public final void onAdClicked(Ad ad) {
		}

		@Override
		public final void onInterstitialDisplayed(Ad ad) {
		}

		@Override
		public final void onInterstitialDismissed(Ad ad) {
		}

		@Override
		public final void onLoggingImpression(Ad ad) {
		}
	};

	public static boolean initSDK(Context context) {
		// Below ICE_CREAM_SANDWICH_MR1 the adapter reports that the SDK cannot be used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			Logger.infoTagged("FacebookInterstitialAdapter", "create Ad, FACEBOOK, SDK_INT < ICE_CREAM_SANDWICH_MR1, Return false!");
			return false;
		} else {
			return true;
		}
	}

	public FacebookInterstitialAdapter(Context context, AdRequest Request) {
		super(context, Request);
	}

	@Override
	public final void init() {
		adConfig.setCacheTimes(3600, 100, 5);
	}

	@Override
	public final void doLoad() {
		if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
			notifyFailed(AdErrors.errorFromCode(14));
		} else {
			HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
				@Override
				public final void run() {
					// Any Throwable from creating or loading the ad, SDK errors included, becomes
					// failure code 9 with its stack trace instead of escaping the runnable.
					try {
						// An empty id array fails with code 15 before any SDK object exists; only
						// ids[0] is ever used as the placement.
						if (adConfig.ids.length <= 0) {
							Logger.error("Facebook Interstitial Adapter onLoad() must have plamentId");
							FacebookInterstitialAdapter.this.notifyFailed(AdErrors.errorFromCode(15));
						} else {
							interstitialAd = new InterstitialAd(context, adConfig.ids[0]);
							interstitialAd.setAdListener(FacebookInterstitialAdapter.this.adListener);
							logRequest();
							// The trace id is stored before loadAd so that either listener
							// callback has it to stop.
							FacebookInterstitialAdapter.this.requestId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKINTERSTITIAL");
							interstitialAd.loadAd(CacheFlag.ALL);
						}
					} catch (Throwable throwable) {
						FacebookInterstitialAdapter.this.notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(throwable)));
					}
				}
			});
		}
	}

	@Override
	public final void cancel() {
		super.cancel();
		// Posting the destroy queues it behind any load runnable already posted, so an ad created
		// by that earlier runnable is still seen and destroyed.
		HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
			@Override
			public final void run() {
				if (interstitialAd != null) {
					interstitialAd.destroy();
				}
			}
		});
	}
}
