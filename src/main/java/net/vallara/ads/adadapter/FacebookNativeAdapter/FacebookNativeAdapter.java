/*
 * Loads one Facebook native ad and wraps it in a FacebookNativeAd together with a primary-view
 * option taken from the request. The constructor fixes primaryView. doLoad validates the ids and
 * AdLoadChecker, then on the main handler builds a NativeAd with an inline listener and chooses
 * the media caching mode from the bid info. The listener stops the trace and, on success, posts
 * back to the main handler to hand the ad over. cancelled and nativeAd are shared between cancel
 * and the posted work, so a cancel that lands before the posted runnable runs stops the load.
 */
package net.vallara.ads.adadapter.FacebookNativeAdapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.galbevio.emoji.AdAdapter;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.Tracer;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.FacebookNativeAd;

import java.util.ArrayList;

/**
 * Native ad adapter. primaryView is passed to FacebookNativeAd to pick the primary view.
 */
public class FacebookNativeAdapter extends AdAdapter {
	private NativeAd nativeAd;
	private String requestId;
	private String logTag = "AcbLog.FacebookAdapter";
	private String primaryView = "IMAGEVIEW";
	/**
	 * volatile so that a write made in cancel is visible to the runnable that reads it on the main
	 * thread.
	 */
	private volatile boolean cancelled;

	public FacebookNativeAdapter(Context context, AdRequest Request) {
		super(context, Request);
		// Any non-String value under "primaryViewOption" makes the cast throw here. A missing or
		// empty value falls back to MEDIAVIEW, so the field's initial value is always replaced.
		Object o = Request.rawData.get("primaryViewOption");
		primaryView = (String) o;
		if (TextUtils.isEmpty(primaryView)) {
			primaryView = "MEDIAVIEW";
		}

		Logger.debug(primaryView);
	}

	public static boolean initSDK(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			Logger.error("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 15");
			return false;
		} else {
			return true;
		}
	}

	@Override
	public final void init() {
		adConfig.setFrequencyCap(100);
	}

	@Override
	public final void doLoad() {
		if (adConfig.ids.length <= 0) {
			Logger.error("Facebook Adapter onLoad() must have plamentId");
			notifyFailed(AdErrors.errorFromCode(15));
		} else if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
			notifyFailed(AdErrors.errorFromCode(14));
		} else {
			// Reset for each load so that a cancel from an earlier request does not block this
			// one; the runnable checks the flag again in case cancel arrives before it runs.
			cancelled = false;
			HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
				@Override
				public final void run() {
					if (cancelled) {
						return;
					}
					try {
						// The SDK object receives an UnlockSafeContext wrapping the adapter's
						// context rather than that context directly.
						AdAdapter.UnlockSafeContext ctx = FacebookNativeAdapter.this.new UnlockSafeContext(FacebookNativeAdapter.this.context);
						nativeAd = new NativeAd(ctx, adConfig.ids[0]);
						nativeAd.setAdListener(new NativeAdListener() {
							@Override
							public final void onAdClicked(Ad ad) {
							}

							@Override
							public final void onMediaDownloaded(Ad ad) {
							}

							@Override
							public final void onError(Ad ad, AdError adError) {
								Tracer.stopTrace(requestId);
								notifyFailed(AdErrors.createKeyedError("Facebook Native", adError.getErrorMessage()));
							}

							@Override
							public final void onAdLoaded(final Ad ad) {
								Tracer.stopTrace(requestId);
								HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
									@Override
									public final void run() {
										if (Logger.isDebugBuild()) {
											Logger.infoTagged(logTag, "onAdLoaded(), ad = " + ad);
										}

										// Only the callback's ad is null-checked here, while the
										// item itself is built from the nativeAd field.
										if (ad == null) {
											Logger.infoTagged(logTag, "onAdLoaded(), Load Success, But The ad is Null, Return!");
											notifyFailed(AdErrors.errorFromCode(20));
										} else {
											Logger.infoTagged(logTag, "onAdLoaded(), Load Success, Facebook!");
											FacebookNativeAd entry = new FacebookNativeAd(adConfig, nativeAd, primaryView);
											ArrayList list = new ArrayList<>();
											list.add(entry);
											// Clearing the field hands the ad to the item, so
											// cancel no longer destroys it.
											nativeAd = null;
											notifySuccess(list);
										}
									}
								});
							}

							@Override
							public final void onLoggingImpression(Ad ad) {
							}
						});

						// In debug builds only, a non-empty second id is registered as a test
						// device.
						if (Logger.isDebugBuild()) {
							if (adConfig.ids.length > 1 && !TextUtils.isEmpty(adConfig.ids[1])) {
								AdSettings.addTestDevice(adConfig.ids[1]);
							}
						}

						boolean isPrecache_image = adConfig.bidInfo.precacheImage;
						boolean isPrecache_video = adConfig.bidInfo.precacheVideo;
						Logger.debugTagged(logTag, "isPreCacheImage" + isPrecache_image);
						Logger.debugTagged(logTag, "isPreCacheVideo" + isPrecache_video);
						// Either precache flag selects MediaCacheFlag.ALL. For example,
						// precacheImage true with precacheVideo false still takes the ALL branch;
						// only both false loads with NONE.
						if (!isPrecache_image && !isPrecache_video) {
							FacebookNativeAdapter.this.logRequest();
							requestId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKNATIVE");
							nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
						} else {
							FacebookNativeAdapter.this.logRequest();
							nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
							requestId = Tracer.startTrace("adapter_request_async", "vendor", "FACEBOOKNATIVE");
						}
					} catch (Throwable throwable) {
						// Any Throwable from building or loading the ad becomes failure code 9
						// carrying the stack trace.
						notifyFailed(AdErrors.createError(9, "Unexpected exception " + Log.getStackTraceString(throwable)));
					}
				}
			});
		}
	}

	@Override
	public final void cancel() {
		super.cancel();
		cancelled = true;
		// Here destroy runs at once on the calling thread instead of being posted to the main
		// handler.
		if (nativeAd != null) {
			nativeAd.destroy();
		}
	}
}
