/*
 * Builds interstitial ads that need a WebView, chosen by subtype: "videoVast" gives a full-screen
 * VAST video player, and "html", "jsTag" and "mraidTag" all give an MRAID HTML ad with ad type
 * "html". Both kinds render into a DioActivity passed to showAd. The video ad closes the activity
 * when playback completes, is closed or is dismissed. The MRAID ad shows its container, and when
 * the close-button layout finishes animating it starts an OM session, fires the impression, dims
 * the background and reports exposure to the creative. Back handling stays off until the container
 * reports ready.
 */
package com.galbevio.emoji;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import io.display.sdk.DioActivity;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HtmlAdFactory {

    /**
     * Returns null when AdManager has no context or the device lacks the WebView system feature,
     * and for any unlisted subtype. The switch compares hash codes first, and each case confirms
     * the match with equals, so only the exact subtype strings create an ad.
     */
    static DisplayAd createHtmlAd(String subtype, String adMarkup, JSONObject data, JSONObject extras) {
        Context context = AdManager.getInstance().context;
        if (context == null || !context.getPackageManager().hasSystemFeature("android.software.webview")) {
            return null;
        }
        DisplayAd htmlAd = null;
        switch (subtype.hashCode()) {
            case 1332998503:
                if (subtype.equals("videoVast")) {
                    subtype = "videoVast";
                    htmlAd = new VastInterstitialAd(adMarkup, data, extras);
                    htmlAd.setAdType(subtype);
                    break;
                }
                break;
            case 3213227:
                if (subtype.equals("html")) {
                    subtype = "html";
                    htmlAd = new MraidAd(adMarkup, data, extras);
                    htmlAd.setAdType(subtype);
                    break;
                }
                break;
            case 101403025:
                if (subtype.equals("jsTag")) {
                    subtype = "html";
                    htmlAd = new MraidAd(adMarkup, data, extras);
                    htmlAd.setAdType(subtype);
                    break;
                }
                break;
            case 1961030307:
                if (subtype.equals("mraidTag")) {
                    subtype = "html";
                    htmlAd = new MraidAd(adMarkup, data, extras);
                    htmlAd.setAdType(subtype);
                    break;
                }
                break;
        }
        return htmlAd;
    }

    /**
     * Full-screen VAST video interstitial that takes over the DioActivity's content view.
     */
    static final class VastInterstitialAd extends VideoAdBase implements AdMarker {

        public VastInterstitialAd(String adMarkup, JSONObject config, JSONObject extras) {
            super(adMarkup, config, extras);
        }

        /**
         * The context must be a DioActivity, because the cast below fails on any other context;
         * the player listeners close that activity.
         */
        @Override
        public final void showAd(Context context) {
            AdManager manager = AdManager.getInstance();
            NetworkInfo networkInfo = null;
            // When networking is disabled in AdManager, networkInfo stays null and the ad is
            // treated as offline, so failureCallback fires and nothing is shown.
            if (manager.networkEnabled) {
                networkInfo = ((ConnectivityManager) manager.context.
                        getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            }
            boolean connected = networkInfo != null && networkInfo.isConnected();
            if (!connected) {
                failureCallback.onFailure();
                return;
            }

            contextRef = new WeakReference<>(context);
            activity = (DioActivity) context;
            try {
                initPlayer();
                preparePlayer();
                // The back button is disabled for the whole playback; nothing in this class turns
                // it back on, so the user leaves through the player's own close, skip or
                // completion.
                activity.backEnabled = false;
                videoPlayer.setOnCompleteListener(new VideoPlayerState.OnCompleteListener() {

                    @Override
                    public final void onComplete() {
                        Runnable runnable = new Runnable() {
                            @Override
                            public final void run() {
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        };
                        // Completion waits 1500 ms before closing the activity; the null check
                        // covers an ad released during that delay.
                        new Handler().postDelayed(runnable, 1500);
                    }
                });
                videoPlayer.setOnCloseListener(new VideoPlayerState.OnCloseListener() {

                    @Override
                    public final void onClose() {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
                View playerView = videoPlayer.playerLayout;
                playerView.setBackgroundColor(Color.BLACK);
                activity.setContentView(playerView);
                // Sets the player's skipOffset to 5; the dismiss listener added next closes the
                // activity.
                videoPlayer.skipOffset = 5;
                videoPlayer.dismissListeners.add(new VideoPlayerState.OnDismissListener() {

                    @Override
                    public final void onDismiss() {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
                videoPlayer.setOnImpressionListener(new VideoPlayerState.OnImpressionListener() {

                    @Override
                    public final void onImpression() {
                        fireImpression();
                    }
                });
                // When the host activity pauses, playback in the controller is paused too.
                activity.pauseListener = new DioActivity.PauseListener() {
                    @Override
                    public final void onPause() {
                        videoPlayer.controller.pause();
                    }
                };
                startPlayback();
            } catch (LoggedException e) {
                e.printStackTrace();
                if (failureCallback != null) {
                    failureCallback.onFailure();
                }
            }
        }

        @Override
        public final void onPause() {
            boolean isScreenOn;
            PowerManager powerManager = (PowerManager) contextRef.get().getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenOn = powerManager.isScreenOn();
            } else {
                isScreenOn = powerManager.isInteractive();
            }
            if (videoPlayer != null) {
                if (isScreenOn) {
                    videoPlayer.pause();
                } else {
                    finish();
                }
            }
        }

        @Override
        public final void onResume() {
            if (videoPlayer != null) {
                videoPlayer.resume();
            }
        }

        @Override
        public final void configurePlayer() {
            videoPlayer.setBoolean("soundControl", Boolean.valueOf(true));
            videoPlayer.setBoolean("showTimer", Boolean.valueOf(true));
            videoPlayer.setBoolean("skippable", Boolean.valueOf(true));
            videoPlayer.setBoolean("continuous", Boolean.valueOf(true));
        }
    }

    /**
     * MRAID HTML interstitial shown in a translucent DioActivity inside a close-button container.
     */
    static final class MraidAd extends BaseMraidAd implements AdMarker {

        public MraidAd(String adMarkup, JSONObject config, JSONObject extras) {
            super(adMarkup, config, extras);
        }

        @Override
        protected final void prepare(Context context) throws SdkException {
            contextRef = new WeakReference<>(context);
            start();
            if (container.rootLayout == null || webView == null) {
                AdManager.getInstance().log("Mraid html ad failed to show " + placementId,
                        1, "io.display.sdk.ads");
                if (callback != null) {
                    callback.onFail();
                }
                throw new SdkException();
            }
        }

        @Override
        public final String getActivityType() {
            return "translucent";
        }

        @Override
        public final void showAd(Context context) {
            activity = (DioActivity) context;
            contextRef = new WeakReference<>(context);
            if (!preloaded) {
                AdManager log;
                StringBuilder builder;
                if (noFill) {
                    log = AdManager.getInstance();
                    builder = new StringBuilder("Mraid html ad has no fill in placement ");
                } else {
                    log = AdManager.getInstance();
                    builder = new StringBuilder("Mraid html ad is not yet ready in placement ");
                }
                log.log(builder.append(placementId).toString(), 1, "io.display.sdk.ads");
                activity.finish();
                return;
            }
            activity.setContentView(container.rootLayout);
            // On back, a one-shot global layout listener is queued; after the next layout it sends
            // the creative the container size and its exposure.
            activity.backListener = new DioActivity.BackListener() {
                @Override
                public void onBack() {
                    if (container.rootLayout == null) return;
                    container.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (container.rootLayout == null) return;
                                    // Removed first so the event pair goes out once per back
                                    // press, not on every later layout.
                                    container.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    // "sizeChange" gets [width, height] in dp.
                                    JSONArray dimensions = new JSONArray();
                                    int width = container.pxToDp(container.rootLayout.getWidth());
                                    int height = container.pxToDp(container.rootLayout.getHeight());
                                    dimensions.put(width);
                                    dimensions.put(height);
                                    MraidAd.this.fireEvent("sizeChange", dimensions);
                                    // "exposureChange" gets [100, {x, y, width, height}] in dp; if
                                    // building the area fails, only [100] is sent.
                                    JSONArray arr = new JSONArray();
                                    arr.put(100);

                                    try {
                                        JSONObject area = new JSONObject();
                                        int left = container.pxToDp(container.rootLayout.getLeft());
                                        int top = container.pxToDp(container.rootLayout.getTop());
                                        area.put("x", left);
                                        area.put("y", top);
                                        area.put("width", width);
                                        area.put("height", height);
                                        arr.put(area);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    MraidAd.this.fireEvent("exposureChange", arr);
                                }
                            });
                }
            };
            activity.backEnabled = false;

        }

        @Override
        public final void release() {
            if (isImpressed()) {
                if (webView != null) {
                    webView.getSettings().setJavaScriptEnabled(false);
                }
                if (container != null) {
                    if (container.contentView != null) {
                        container.release();
                    }
                }
                container = null;
            }
            super.release();
        }

        @Override
        public final void onPause() {
            if (this.container != null) {
                CloseButtonLayout container = this.container;
                // Cancels the close-button countdown so it does not run while paused; onResume
                // rebuilds it from remainingSeconds.
                if (container.countdownTimer != null) {
                    container.countdownTimer.cancel();
                }
            }
        }

        @Override
        public final void onResume() {
            if (this.container != null) {
                CloseButtonLayout container = this.container;
                // Rebuilds the timer from the seconds left, so pausing does not reset the wait; 3
                // remaining seconds restart a 3000 ms countdown.
                container.setupCountdown((long) (container.remainingSeconds * 1000));
                container.countdownTimer.start();
            }
        }

        @Override
        public final void onClose() {
            super.onClose();
        }

        @Override
        public final void closeFallback() {
            onFallback();
            fireMetricBeacon("fallback");
            for (Listener listener : listeners) {
                listener.onFallback();
            }
            finish();
        }

        @Override
        public final void prepareLayout() {
            container.setBoolean("closeButton", Boolean.TRUE);
            container.setBoolean("rotate", Boolean.FALSE);
            container.setBoolean("mraidAd", Boolean.TRUE);
            container.setBoolean("vastAd", Boolean.TRUE);
            // dpToPx always yields 5 dp in pixels; it pads the content view below, while the
            // container's own padding is set to 0.
            int _paddingX = dpToPx();
            container.setInt("paddingY", 0);
            container.setInt("paddingX", 0);
            // xButtonCountdown is in seconds and defaults to 5, so a missing value gives 5000 ms
            // and a value of 3 gives 3000 ms before the close button works.
            int delay = config.optInt("xButtonCountdown", 5) * 1000;
            container.setInt("closeButtonDelay", delay);
            container.closeListener = new CloseButtonLayout.CloseClickListener() {

                @Override
                public final void onClose() {
                    // Close order: prepareClose, then MRAID state "hidden", then onClose.
                    prepareClose();
                    setState("hidden");
                    MraidAd.this.onClose();
                }
            };
            container.animationEndListener = new CloseButtonLayout.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // When the container's entry animation ends, the OM session is set up, the
                    // impression fired, the background dimmed and exposure sent.
                    MraidAd mraidAd = MraidAd.this;
                    OmidVideoTracker omidVideoTracker = OmidVideoTracker.getInstance();
                    MraidWebView mraidWebView = MraidAd.this.webView;
                    RelativeLayout closeContainer = MraidAd.this.container.closeContainer;
                    boolean enabled = omidVideoTracker.enabled;
                    AdSession createAdSession = null;
                    String str;
                    // With OM disabled, createAdSession stays null and only a log line is written.
                    // Otherwise a native session is built for the web view, the close container is
                    // declared a friendly obstruction, and the session is started.
                    if (!enabled) {
                        str = "Open Measurement SDK is not activated";
                    } else {
                        OmidPartner omidPartner = omidVideoTracker.partner;
                        OmidValidator.checkNotNull(omidPartner, "Partner is null");
                        OmidValidator.checkNotNull(mraidWebView, "WebView is null");
                        OmidValidator.checkLength("", "CustomReferenceData is greater than 256 characters");
                        AdSessionContext createHtmlAdSessionContext = new AdSessionContext(omidPartner, mraidWebView, null, null, "");
                        createAdSession = AdSession.createAdSession(AdSessionConfiguration.createNativeConfiguration(CreativeType.NATIVE, null), createHtmlAdSessionContext);
                        createAdSession.registerAdView(mraidWebView);
                        if (closeContainer != null) {
                            createAdSession.addFriendlyObstruction(closeContainer);
                        }
                        createAdSession.start();
                        str = "OM session start";
                    }
                    Log.i("io.display.sdk.ads", str);
                    // The session must be stored before fireImpression, which reads adSession to
                    // send the OM impression; stored afterwards, the impression would reach the
                    // callback but not OM.
                    mraidAd.setAdSession(createAdSession);

                    // send impression
                    fireImpression();

                    // make container semi transparent
                    int colorFrom = Color.argb(0, 255, 255, 255);
                    // Fades the root background from fully transparent white to dark grey at alpha
                    // 178 of 255, about 70% opacity.
                    int colorTo = Color.argb(178, 25, 25, 25);
                    // ObjectAnimator exists from API 11; older devices jump straight to the final
                    // color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ObjectAnimator colorAnimation = ObjectAnimator.ofObject(
                                container.rootLayout, "backgroundColor",
                                new ArgbEvaluator(), colorFrom, colorTo);
                        colorAnimation.setDuration(500);
                        colorAnimation.start();
                    } else {
                        container.rootLayout.setBackgroundColor(colorTo);
                    }

                    // Same exposure payload as on back: 100 plus the container area in dp, or only
                    // 100 if building the area fails.
                    final JSONArray arr = new JSONArray();
                    arr.put(100);

                    try {
                        JSONObject area = new JSONObject();
                        int left = container.pxToDp(container.rootLayout.getLeft());
                        int top = container.pxToDp(container.rootLayout.getTop());
                        area.put("x", left);
                        area.put("y", top);
                        int width = container.pxToDp(container.rootLayout.getWidth());
                        int height = container.pxToDp(container.rootLayout.getHeight());
                        area.put("width", width);
                        area.put("height", height);
                        arr.put(area);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    MraidAd.this.fireEvent("exposureChange", arr);
                }
            };
            if (container.contentView != null) {
                container.contentView.setPadding(_paddingX, _paddingX, _paddingX, _paddingX);
                // View.setBackground needs API 16, so older devices keep their default background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    GradientDrawable gradientDrawable = new GradientDrawable(
                            GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor("#AAAAAA"), Color.parseColor("#DDDDDD")});
                    gradientDrawable.setCornerRadius(15.0f);
                    gradientDrawable.setStroke(3, Color.parseColor("#000000"));
                    // setColor makes the drawable one solid white fill in place of the grey
                    // gradient; the rounded corners and black stroke remain.
                    gradientDrawable.setColor(Color.WHITE);
                    container.contentView.setBackground(gradientDrawable);
                }
            }
            // Once the container is ready, back is allowed again, and a back key on the web view
            // closes the ad by the same steps as the close button.
            container.readyListener = new CloseButtonLayout.ReadyListener() {
                @Override
                public void onReady() {
                    if (activity == null) return;
                    activity.backEnabled = true;

                    if (webView != null) {
                        webView.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                // Only ACTION_DOWN of KEYCODE_BACK is consumed; other keys and
                                // key-up events return false and reach the web view as usual.
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    switch (keyCode) {
                                        case KeyEvent.KEYCODE_BACK:

                                            prepareClose();
                                            setState("hidden");
                                            MraidAd.this.onClose();
                                            return true;
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
            };
        }
    }
}
