/*
 * Hosts an MRAID interstitial in a WebView. onLoad builds the web view, registers an MraidBridge
 * under "mraidHostBridge" and loads the config's markup with an OMID script injected; the first
 * page load then calls complete() unless onFallback or a reload got there first. start wraps the
 * web view in a CloseButtonLayout, turns JavaScript on, sends the "default" state and the "ready"
 * event, and schedules an optional auto-close. The other methods answer the bridge's MraidHost
 * queries as JSON strings in dp and carry out its commands: open a URL, play a video, set
 * orientation, close. onLoad must run before start and the bridge callbacks, since they use the
 * webView, container, state and orientationProperties it creates.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMraidAd extends DisplayAd implements MraidBridge.MraidHost {
    /**
     * Close-button wrapper whose contentView holds the FrameLayout around the web view; onLoad
     * replaces it, and start creates one when it is still null.
     */
    public CloseButtonLayout container;

    public MraidWebView webView;

    /**
     * Auto-close runnable that start posts on the web view. onLoad creates it last, so it stays
     * null if onLoad threw earlier; onClose unposts it and sets it to null.
     */
    protected CloseTask closeTimer;

    /**
     * Set by onFallback and reported by hasFallbackScript; while true, the page-loaded listener
     * does not call complete().
     */
    protected boolean ready;

    /**
     * True from the reload that start triggers to re-enable JavaScript until that reload's
     * page-loaded event, so the reload is not taken as the first load.
     */
    protected boolean reloading;

    /**
     * Reported by isViewable; set when a preloaded ad starts and cleared by prepareClose.
     */
    protected boolean active;

    /**
     * MRAID state string: "loading" from onLoad, then whatever setState last sent, such as
     * "default" from start.
     */
    private String state;

    /**
     * Created by onLoad with allowOrientationChange true and forceOrientation "none", then updated
     * by setOrientationProperties; null before onLoad.
     */
    private JSONObject orientationProperties;

    /**
     * Cleared by onLoad, set by onPageLoading and returned by isPageLoaded.
     */
    protected boolean dismissed;

    /** Set when the ad server answered the placement with no ad. */
    protected boolean noFill;

    /**
     * Subclass hook that start calls for preloaded ads, after the container has its contentView
     * and before container.setupLayout().
     */
    public abstract void prepareLayout();

    public BaseMraidAd(String placementId, JSONObject config, JSONObject args) {
        super(placementId, config, args);
    }

    /**
     * Gives the container a contentView. A web view with no parent is wrapped in a new FrameLayout
     * sized to the ad's width and height. Otherwise its current parent is reused, and that parent
     * must be a FrameLayout or the cast throws.
     */
    private void setupContainer() {
        if (this.webView.getParent() == null) {
            FrameLayout contentLayout = new FrameLayout(this.contextRef.get().getApplicationContext());
            contentLayout.addView(this.webView);
            contentLayout.setLayoutParams(new FrameLayout.LayoutParams(getWidth(), getHeight()));
            this.container.contentView = contentLayout;
            return;
        }
        this.container.contentView = (FrameLayout) this.webView.getParent();
    }

    public final void start() {
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        // Every external link counts as a click, firing the tracking beacon and then onClick. Only
        // URLs that match Patterns.WEB_URL also cancel the pending auto-close, so links with other
        // schemes leave it running.
        this.webView.setExternalUrlClickListener(new MraidWebView.ExternalUrlListener() {
            @Override
            public final void onExternalUrl(String url) {
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    BaseMraidAd.this.webView.removeCallbacks(BaseMraidAd.this.closeTimer);
                }
                BaseMraidAd.this.fireClickTracking();
                BaseMraidAd.this.onClick(url);
            }
        });
        // Only preloaded ads are laid out and shown here; for the rest, start only applies the
        // settings above and the initial scale below.
        if (this.preloaded) {
            if (this.container == null) {
                this.container = new CloseButtonLayout(this.contextRef.get());
                setupContainer();
            } else if (this.container.contentView == null) {
                setupContainer();
            }
            prepareLayout();
            this.webView.setBackgroundColor(Color.BLACK);
            this.container.setupLayout();
            // If JavaScript was turned off, it is turned back on and the page reloaded; the
            // reloading flag keeps that second load from calling complete().
            if (!this.webView.getSettings().getJavaScriptEnabled()) {
                this.webView.getSettings().setJavaScriptEnabled(true);
                this.reloading = true;
                this.webView.reload();
            }
            // Marks the ad viewable, then tells the creative through fireEvent that it is in the
            // default state and ready.
            this.active = true;
            setState("default");
            fireEvent("ready", new JSONArray());
            // Delay in ms before the close button is usable: xButtonAfter plus xButtonCountdown
            // seconds, defaulting to 0 and 5. For example, 2 and 5 give 7000.
            int closeAfter = (this.config.optInt("xButtonAfter", 0) * 1000) + (this.config.optInt("xButtonCountdown", 5) * 1000);
            // The config gives autoClose in seconds; 0 or a missing key means no timer is posted.
            int autoClose = this.config.optInt("autoClose", 0) * 1000;
            if (autoClose > 0) {
                // never close automatically before the close button is available
                if (autoClose <= closeAfter) {
                    // Example: autoClose 5 with closeAfter 7000 gives 5000 ≤ 7000, so the timer is
                    // moved to 8000 ms, one second after the button.
                    autoClose = closeAfter + 1000;
                }
                // Posted on the web view so that the link listener above and onClose can remove
                // it; CloseTask just calls onClose.
                this.webView.postDelayed(this.closeTimer, (long) autoClose);
            }
        }
        // Both preloaded and other ads get an initial zoom from the screen height relative to the
        // ad height.
        int screenHeight = AdManager.getInstance().deviceDescriptor.getScreenHeight();
        // Percent scale: screen height 1920 with ad height 480 gives 4.0 × 100 = 400. With an ad
        // height of 0 the quotient is infinite, the rounded long cast to int becomes -1, and the
        // check below skips setInitialScale.
        int scale = (int) Math.round((new Double((double) screenHeight).doubleValue() / new Double((double) getHeight()).doubleValue()) * 100.0);
        if (scale >= 0) {
            this.webView.setInitialScale(scale);
        }
    }

    /**
     * Fetches the config's clickTracking URL asynchronously; a missing key gives "" from
     * optString, so nothing is sent.
     */
    protected final void fireClickTracking() {
        String clickBeacon = this.config.optString("clickTracking");
        if (clickBeacon.length() > 0) {
            fetchUrlAsync(clickBeacon);
        }
    }

    /**
     * Returns the flag that onFallback sets, nothing else.
     */
    @Override
    public final boolean hasFallbackScript() {
        return this.ready;
    }

    /**
     * Defines window.MRAID_ENV in the page, holding the MRAID version and the SDK name and version
     * strings, so the creative's scripts can read them.
     */
    @Override
    public final void onPageReady() {
        JSONObject mraidEnv = new JSONObject();
        try {
            mraidEnv.put("version", "3.0");
            mraidEnv.put("sdk", "display.io SDK");
            mraidEnv.put("sdkVersion", "2.0.0.10");
            String script = "window.MRAID_ENV = " + mraidEnv.toString() + ";";
            // evaluateJavascript exists from KitKat on; older systems run the same script as a
            // javascript: URL. The result is ignored either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.webView.evaluateJavascript(script, new ValueCallback() {
                    @Override
                    public final void onReceiveValue(Object obj) {
                    }
                });
            } else {
                this.webView.loadUrl("javascript:" + script);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the flag set by onPageLoading and cleared by onLoad.
     */
    @Override
    public final boolean isPageLoaded() {
        return this.dismissed;
    }

    @Override
    public final void onPageLoading() {
        this.dismissed = true;
    }

    /**
     * Only clears active, so isViewable turns false; the actual closing is done by onClose.
     */
    @Override
    public final void prepareClose() {
        this.active = false;
    }

    @Override
    public final Context getContext() {
        return this.contextRef.get();
    }

    /**
     * Does nothing without an activity. Otherwise it notifies the callback and fires click
     * tracking before it tries to open the link.
     */
    @Override
    public final void openUrl(Uri uri) {
        if (this.activity != null) {
            if (this.callback != null) {
                this.callback.onClick();
            }
            fireClickTracking();
            Intent i = new Intent("android.intent.action.VIEW", uri);
            PackageManager manager = this.activity.getPackageManager();
            // The VIEW intent starts only when at least one activity resolves it. With no handler
            // or no PackageManager, the click is still counted but nothing opens.
            if (manager != null && manager.queryIntentActivities(i, 0).size() > 0) {
                this.activity.startActivity(i);
            }
        }
    }

    /**
     * Stores the state that getState returns and pushes it to the creative as a stateChange event,
     * for example ["default"].
     */
    @Override
    public final void setState(String newState) {
        this.state = newState;
        fireEvent("stateChange", new JSONArray().put(this.state));
    }

    /**
     * Logs the SSL error and reports it to AdManager with the URL, placement and markup as data;
     * the page load itself is not affected here.
     */
    @Override
    public final void onSslError(String error, String url) {
        JSONObject params = new JSONObject();
        try {
            params.put("url", url);
            params.put("placementId", this.placementId);
            // The ad markup is sent under the key "adId".
            params.put("adId", this.adMarkup);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("io.display.sdk.ads", "SslError: " + error);
        AdManager.getInstance().reportErrorWithData("SslError: " + error, "", params);
    }

    /**
     * Runs the creative's event handler only if mraidController is set. For example,
     * ("stateChange", ["default"]) builds mraidController.triggerEvent("stateChange",["default"]).
     * The event name is inserted into the quotes as given, so it must not contain a double quote.
     */
    public final void fireEvent(String event, JSONArray args) {
        String script = "if(mraidController) mraidController.triggerEvent(\"" + event + "\"," + args.toString() + ");";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.evaluateJavascript(script, new ValueCallback() {
                @Override
                public final void onReceiveValue(Object obj) {
                }
            });
        } else {
            this.webView.loadUrl("javascript:" + script);
        }
    }

    @Override
    public final WebView getWebView() {
        return this.webView;
    }

    /**
     * Plays a video over the ad: the player is added full size to the container's rootLayout, and
     * the web content and close button are hidden until the video completes, fails or is skipped.
     */
    @Override
    public final void playVideo(Uri uri) {
        // Removes a player left by an earlier call, found by its "videoPlayer" tag, before adding
        // the new one.
        if (this.container.rootLayout.findViewWithTag("videoPlayer") != null) {
            ((ViewGroup) this.container.rootLayout).removeView(this.container.rootLayout.findViewWithTag("videoPlayer"));
        }
        final VideoPlayerState serVideoPlayer = new VideoPlayerState();
        serVideoPlayer.setOnStartListener(new VideoPlayerState.OnStartListener() {
            @Override
            public final void onStart() {
                // Back navigation stays disabled while the video plays; each of the three end
                // listeners turns it back on.
                BaseMraidAd.this.activity.backEnabled = false;
            }
        });
        serVideoPlayer.setOnCompletionListener(new VideoPlayerState.OnCompletionListener() {
            @Override
            public final void onComplete() {
                // Completion restores the content and the close button and hides the player view,
                // which stays in rootLayout until the next playVideo.
                BaseMraidAd.this.activity.backEnabled = true;
                BaseMraidAd.this.container.contentView.setVisibility(View.VISIBLE);
                if (BaseMraidAd.this.container.closeContainer != null) {
                    BaseMraidAd.this.container.closeContainer.setVisibility(View.VISIBLE);
                }
                serVideoPlayer.playerView.setVisibility(View.GONE);
            }
        });
        serVideoPlayer.setOnErrorListener(new VideoPlayerState.OnErrorListener() {
            @Override
            public final void onError(int what, int extra, String message) {
                BaseMraidAd.this.activity.backEnabled = true;
                BaseMraidAd.this.container.contentView.setVisibility(View.VISIBLE);
                if (BaseMraidAd.this.container.closeContainer != null) {
                    BaseMraidAd.this.container.closeContainer.setVisibility(View.VISIBLE);
                }
                serVideoPlayer.playerView.setVisibility(View.GONE);
            }
        });
        serVideoPlayer.setOnSkipListener(new VideoPlayerState.OnSkipListener() {
            @Override
            public final void onSkip() {
                // A skip also stops the player before hiding it, unlike completion and error.
                BaseMraidAd.this.activity.backEnabled = true;
                BaseMraidAd.this.container.contentView.setVisibility(View.VISIBLE);
                if (BaseMraidAd.this.container.closeContainer != null) {
                    BaseMraidAd.this.container.closeContainer.setVisibility(View.VISIBLE);
                }
                serVideoPlayer.stop();
                serVideoPlayer.playerView.setVisibility(View.GONE);
            }
        });
        // Playback shows a timer and sound control, and can be skipped after the value 1.
        serVideoPlayer.setOption("showTimer", Boolean.valueOf(true));
        serVideoPlayer.setOption("skippable", Boolean.valueOf(true));
        serVideoPlayer.setOption("skipAfter", Integer.valueOf(1));
        serVideoPlayer.setOption("soundControl", Boolean.valueOf(true));
        serVideoPlayer.setOption("continuous", Boolean.valueOf(true));
        serVideoPlayer.init(this.contextRef.get());
        serVideoPlayer.playerView.setTag("videoPlayer");
        serVideoPlayer.playerView.setBackgroundColor(Color.BLACK);
        serVideoPlayer.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Starts playback of the URI at position 0.
        serVideoPlayer.play(uri, 0.0d);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup) this.container.rootLayout).addView(serVideoPlayer.playerView, lp);
        // INVISIBLE keeps the content's place in the layout while the player covers rootLayout.
        this.container.contentView.setVisibility(View.INVISIBLE);
        if (this.container.closeContainer != null) {
            this.container.closeContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the creative's orientation JSON to the activity and records it in
     * orientationProperties. It needs onLoad to have created orientationProperties and needs a
     * non-null activity. Keys missing from the input leave the activity unchanged.
     */
    @Override
    public final void setOrientationProperties(String properties) {
        try {
            String forceOrientation;
            // 65535 is the "no match" marker; only "portrait" changes it to 0 and "landscape" to
            // 1.
            char c = 65535;
            JSONObject orientation = new JSONObject(properties);
            if (orientation.has("allowOrientationChange")) {
                boolean allowChange = orientation.getBoolean("allowOrientationChange");
                try {
                    this.orientationProperties.put("allowOrientationChange", allowChange);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!allowChange) {
                    // 5 is ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, which holds the current
                    // orientation; -1 below is SCREEN_ORIENTATION_UNSPECIFIED, which lets it
                    // change freely.
                    this.activity.setRequestedOrientation(5);
                } else {
                    this.activity.setRequestedOrientation(-1);
                }
            }
            if (orientation.has("forceOrientation")) {
                forceOrientation = orientation.getString("forceOrientation");
                try {
                    this.orientationProperties.put("forceOrientation", forceOrientation);
                    // Picks the case by hash code, then confirms with equals, so a different
                    // string with the same hash still falls to the default.
                    switch (forceOrientation.hashCode()) {
                        case 729267099:
                            if (forceOrientation.equals("portrait")) {
                                c = 0;
                                break;
                            }
                            break;
                        case 1430647483:
                            if (forceOrientation.equals("landscape")) {
                                c = 1;
                                break;
                            }
                            break;
                    }
                    // "portrait" requests 7 (SENSOR_PORTRAIT) and "landscape" requests 6
                    // (SENSOR_LANDSCAPE). Any other value, such as "none", requests -1
                    // (UNSPECIFIED). Each case returns and ends the method.
                    switch (c) {
                        case 0:
                            this.activity.setRequestedOrientation(7);
                            return;
                        case 1:
                            this.activity.setRequestedOrientation(6);
                            return;
                        default:
                            this.activity.setRequestedOrientation(-1);
                            return;
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (JSONException e3) {
            // Malformed JSON or a value of the wrong type ends up here and is only printed; an
            // allowOrientationChange applied before the failure stays in effect.
            e3.printStackTrace();
        }
    }

    /**
     * Resets the load flags and builds a fresh container and web view on the application context.
     * It wires the page-loaded listener and the MRAID bridge, then loads the markup; the load
     * finishes asynchronously in the listener.
     */
    @Override
    public final void onLoad() {
        this.preloaded = false;
        this.ready = false;
        this.dismissed = false;
        Context context = AdManager.getInstance().context.getApplicationContext();
        this.container = new CloseButtonLayout(context);
        try {
            this.webView = new MraidWebView(context);
            this.webView.setPadding(0, 0, 0, 0);
            FrameLayout contentLayout = new FrameLayout(context);
            this.webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            contentLayout.addView(this.webView);
            contentLayout.setLayoutParams(new FrameLayout.LayoutParams(getWidth(), getHeight()));
            this.container.contentView = contentLayout;
            // The first real page load calls complete(), unless onFallback set ready before it. A
            // load caused by start's reload only clears the reloading flag.
            this.webView.pageLoadListeners.add(new MraidWebView.PageLoadListener() {
                @Override
                public final void onPageLoaded() {
                    if (!BaseMraidAd.this.ready && !BaseMraidAd.this.reloading) {
                        BaseMraidAd.this.complete();
                    }
                    if (BaseMraidAd.this.reloading) {
                        BaseMraidAd.this.reloading = false;
                    }
                }
            });
            // Without a "markup" key, a bare "<html/>" page is loaded.
            String markup = this.config.optString("markup", "<html/>");
            this.webView.getSettings().setDefaultTextEncodingName("utf-8");
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.state = "loading";
            this.orientationProperties = new JSONObject();
            try {
                this.orientationProperties.put("allowOrientationChange", true);
                this.orientationProperties.put("forceOrientation", "none");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Links the web view back to this host and gives it a Handler on the current thread,
            // which the bridge also receives.
            this.webView.bridgeHost = this;
            this.webView.mainHandler = new Handler();
            // The bridge is registered before JavaScript is enabled and the page loaded, so it is
            // available to the page's scripts from the first load.
            this.webView.addJavascriptInterface(new MraidBridge(this.webView.mainHandler, this), "mraidHostBridge");
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.loadDataWithBaseURL("file:///android_asset/", HtmlScriptInjector.inject(OmidVideoTracker.getInstance().omidScript, markup), "text/html", "utf-8", null);
            fireMetricBeacon("adLoad");
            // Created only after the load has started; the byte argument just selects the
            // non-private constructor.
            this.closeTimer = new CloseTask((byte) 0);
        } catch (Exception e2) {
            // Any failure here is only printed; fields later in the sequence, such as closeTimer,
            // stay unset.
            e2.printStackTrace();
        }
    }

    protected final void fireMetricBeacon(String type) {
        String impBeacon = this.config.optString("imp");
        if (impBeacon.length() > 0) {
            impBeacon = new StringBuilder(impBeacon).append("&metric=").append(type).toString();
            Log.d("io.display.sdk.ads", "calling " + type + " metric beacon on " + impBeacon);
            fetchUrlAsync(impBeacon);
        }
    }

    /**
     * Marks the fallback as used, so the next page-loaded event does not call complete().
     */
    @Override
    public final void onFallback() {
        this.ready = true;
    }

    /**
     * True only between a preloaded start and prepareClose.
     */
    @Override
    public final boolean isViewable() {
        return this.active;
    }

    /**
     * Fetches the bare imp URL, with no metric tag; an empty or missing imp sends nothing.
     */
    @Override
    public final void onImpression() {
        String impBeacon = this.config.optString("imp");
        if (impBeacon.length() > 0) {
            fetchUrlAsync(impBeacon);
            Log.d("io.display.sdk.ads", "calling impression beacon: " + impBeacon);
        }
    }

    /**
     * Does nothing without an activity. Otherwise it stops the auto-close, the close-button
     * countdown and its delay runnable so none of them fire after the activity finishes.
     */
    @Override
    public void onClose() {
        if (this.activity != null) {
            // Cancels a pending auto-close and sets closeTimer to null; a second onClose skips
            // this step.
            if (!(this.webView == null || this.closeTimer == null)) {
                this.webView.removeCallbacks(this.closeTimer);
                this.closeTimer = null;
            }
            if (this.container != null) {
                CloseButtonLayout cb = this.container;
                if (cb.countdownTimer != null) {
                    cb.countdownTimer.cancel();
                    cb.countdownTimer = null;
                }
                if (cb.rootLayout != null) {
                    cb.rootLayout.removeCallbacks(cb.closeDelayRunnable);
                }
            }
            this.activity.finish();
        }
    }

    /**
     * Reports the current orientation and whether it is locked, as JSON.
     */
    @Override
    public final String getCurrentAppOrientation() {
        JSONObject appOrientation = new JSONObject();
        String orientation = null;
        // Configuration.ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2. Any other value
        // leaves orientation null, and JSONObject.put with null removes the key, so "orientation"
        // is left out.
        switch (this.activity.getResources().getConfiguration().orientation) {
            case 1:
                orientation = "portrait";
                break;
            case 2:
                orientation = "landscape";
                break;
        }
        boolean isLocked = false;
        // Only the requested orientations -1 (UNSPECIFIED) and 4 (SENSOR) count as unlocked; every
        // other request reports locked true.
        if (!(this.activity.getRequestedOrientation() == -1 || this.activity.getRequestedOrientation() == 4)) {
            isLocked = true;
        }
        try {
            appOrientation.put("orientation", orientation);
            appOrientation.put("locked", isLocked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appOrientation.toString();
    }

    /**
     * Position and size of the container's rootLayout relative to its parent, in dp. It returns
     * "{}" when the container or the layout is missing.
     */
    @Override
    public final String getDefaultPosition() {
        JSONObject positionOject = new JSONObject();
        try {
            if (!(this.container == null || this.container.rootLayout == null)) {
                positionOject.put("x", this.container.pxToDp(this.container.rootLayout.getLeft()));
                positionOject.put("y", this.container.pxToDp(this.container.rootLayout.getTop()));
                positionOject.put("width", this.container.pxToDp(this.container.rootLayout.getWidth()));
                positionOject.put("height", this.container.pxToDp(this.container.rootLayout.getHeight()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return positionOject.toString();
    }

    /**
     * Same as getDefaultPosition but measured on contentView, the frame around the web view.
     */
    @Override
    public final String getCurrentPosition() {
        JSONObject positionOject = new JSONObject();
        try {
            if (!(this.container == null || this.container.contentView == null)) {
                positionOject.put("x", this.container.pxToDp(this.container.contentView.getLeft()));
                positionOject.put("y", this.container.pxToDp(this.container.contentView.getTop()));
                positionOject.put("width", this.container.pxToDp(this.container.contentView.getWidth()));
                positionOject.put("height", this.container.pxToDp(this.container.contentView.getHeight()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return positionOject.toString();
    }

    /**
     * Maximum ad size is the rootLayout's width and height in dp, or "{}" before the container has
     * a root layout.
     */
    @Override
    public final String getMaxSize() {
        JSONObject sizeOject = new JSONObject();
        try {
            if (!(this.container == null || this.container.rootLayout == null)) {
                int maxWidth = this.container.pxToDp(this.container.rootLayout.getWidth());
                int maxHeight = this.container.pxToDp(this.container.rootLayout.getHeight());
                sizeOject.put("width", maxWidth);
                sizeOject.put("height", maxHeight);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sizeOject.toString();
    }

    /**
     * Screen size in dp, or "{}" without a container.
     */
    @Override
    public final String getScreenSize() {
        JSONObject screenSizeOject = new JSONObject();
        if (this.container != null) {
            // The device descriptor's "w" property must hold integer text, or Integer.valueOf
            // throws NumberFormatException out of this method.
            int screenWidth = this.container.pxToDp(Integer.valueOf(AdManager.getInstance().deviceDescriptor.properties.get("w").toString()).intValue());
            int screenHeight = this.container.pxToDp(AdManager.getInstance().deviceDescriptor.getScreenHeight());
            try {
                screenSizeOject.put("width", screenWidth);
                screenSizeOject.put("height", screenHeight);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return screenSizeOject.toString();
    }

    /**
     * Expanded size is the rootLayout in dp. useCustomClose is always false and isModal always
     * true, or "{}" before layout.
     */
    @Override
    public final String getExpandProperties() {
        JSONObject expandOject = new JSONObject();
        try {
            if (!(this.container == null || this.container.rootLayout == null)) {
                expandOject.put("width", this.container.pxToDp(this.container.rootLayout.getWidth()));
                expandOject.put("height", this.container.pxToDp(this.container.rootLayout.getHeight()));
                expandOject.put("useCustomClose", false);
                expandOject.put("isModal", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expandOject.toString();
    }

    /**
     * Fixed placement type for every subclass.
     */
    @Override
    public final String getPlacementType() {
        return "interstitial";
    }

    @Override
    public final String getState() {
        return this.state;
    }

    /**
     * Returns the recorded JSON as a string, or null before onLoad has created it.
     */
    @Override
    public final String getOrientationProperties() {
        if (this.orientationProperties != null) {
            return this.orientationProperties.toString();
        }
        return null;
    }

    /**
     * Closes the ad when the auto-close delay elapses.
     */
    final class CloseTask implements Runnable {
        private CloseTask() {
        }

        CloseTask(byte b) {
            this();
        }

        @Override
        public final void run() {
            // Goes through the full onClose, so it has no effect when no activity is attached.
            BaseMraidAd.this.onClose();
        }
    }
}
