/*
 * Defines the common base for display ads. createAd reads an ad JSON's type and subtype and hands
 * construction to HtmlAdFactory for "interstitial" or VideoAdFactory for "banner"; subclasses
 * supply showAd and onImpression. At run time an ad holds a weak context, an optional OM AdSession
 * and a list of listeners. fireImpression records the first impression, publishes it through the
 * session and calls callback.onOpen. onClick routes a click into a DioActivity, complete notifies
 * listeners once, and finish closes the session and drops the matching entry from AdManager.
 * Static helpers ping a URL off the main thread.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import io.display.sdk.DioActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DisplayAd extends AdPlacement {
    public AdMarker marker;
    public Callback failureCallback;
    public DioActivity activity;
    /**
     * Held weakly so the ad does not keep the Activity alive; get() can return null once the
     * context is collected, and release clears the reference itself, so readers such as onClick
     * and dpToPx need a context stored by showAd or prepare.
     */
    protected WeakReference<Context> contextRef;
    protected AdSession adSession;
    private int loadState = 0;
    /**
     * Stays zero until fireImpression stores the wall-clock millis of the first impression;
     * isImpressed only tests it for being positive.
     */
    protected long impressionTime = 0;
    /**
     * Notified in insertion order; addListener does not filter duplicates, so a listener added
     * twice is called twice.
     */
    protected ArrayList<Listener> listeners = new ArrayList<>();

    public DisplayAd(String adMarkup, JSONObject config, JSONObject extras) {
        this.config = config;
        this.adMarkup = adMarkup;
        this.extras = extras;
    }

    /**
     * Returns null for any type other than "interstitial" or "banner", when the chosen factory
     * returns null, or when a JSON field is missing. Interstitials are marked closable; banners
     * are marked cacheable and get an empty AdMarker.
     */
    public static DisplayAd createAd(String adMarkup, JSONObject adJson, JSONObject extras) {
        DisplayAd ad = null;
        try {
            // "data" is read before "type", so an ad JSON without a "data" object throws here and
            // yields null even for a known type.
            final JSONObject data = adJson.getJSONObject("data");
            switch (adJson.getString("type")) {
                case "interstitial":
                    ad = HtmlAdFactory.createHtmlAd(adJson.getString("subtype"), adMarkup, data, extras);
                    if (ad != null) {
                        ad.closable = true;
                    }
                    break;
                case "banner":
                    ad = VideoAdFactory.createVideoAd(adJson.getString("subtype"), adMarkup, data, extras);
                    if (ad != null) {
                        ad.cacheable = true;
                        ad.marker = new AdMarker() {

                        };
                    }
                    break;
            }
        } catch (JSONException e) {
            Log.e("io.display.sdk.ads", e.getLocalizedMessage(), e);
        }
        return ad;
    }

    /**
     * Fire-and-forget: no result reaches the caller, and a malformed spec is only logged, with no
     * fetch started.
     */
    public static void fetchUrlAsync(String spec) {
        try {
            URL url = new URL(spec);
            UrlFetchTask task = new UrlFetchTask();
            // From API 11 plain execute runs tasks one at a time on a single thread, so the pool
            // executor lets several pings run in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[]{url});
            } else {
                task.execute(new URL[]{url});
            }
        } catch (MalformedURLException e) {
            Log.e("io.display.sdk.ads", e.getLocalizedMessage());
        }
    }

    /**
     * Opens a connection wrapped by Firebase Performance monitoring and opens its input stream.
     * Any network failure surfaces as IOException, which UrlFetchTask turns into false; the
     * finally block closes the stream even if connect throws.
     */
    static boolean pingUrl(URL url) throws IOException {
        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        InputStream in = connection.getInputStream();
        try {
            connection.connect();
        } finally {
            in.close();
        }
        return true;
    }

    @Override
    protected void prepare(Context context) throws SdkException {
    }

    public final boolean isImpressed() {
        return impressionTime > 0;
    }

    /**
     * Runs its body only while shown is false and sets shown itself, so repeat calls from
     * viewability polls or player events do nothing. Order: record impressionTime, call the
     * subclass onImpression, report to the OM session if one is set, then call callback.onOpen.
     */
    protected final void fireImpression() {
        if (!shown) {
            Log.d("io.display.sdk.ads", "Impression event on placement " + placementId);
            impressionTime = System.currentTimeMillis();
            shown = true;
            onImpression();
            OmidVideoTracker.getInstance();
            AdSession adSession = this.adSession;
            // adSession is null when no OM session was set, for example when the OM SDK is
            // disabled; then only the local impression and onOpen happen.
            if (adSession != null) {
                try {
                    AdSessionImpl sessionImpl = (AdSessionImpl) adSession;
                    OmidValidator.checkNotNull(adSession, "AdSession is null");
                    // Each session accepts one AdEvents object; a second attach throws
                    // IllegalStateException, which the catch below logs.
                    if (sessionImpl.adSessionStatePublisher.adEvents != null) {
                        throw new IllegalStateException("AdEvents already exists for AdSession");
                    }
                    OmidValidator.validateSession(sessionImpl);
                    AdEvents adEvents = new AdEvents(sessionImpl);
                    sessionImpl.adSessionStatePublisher.adEvents = adEvents;
                    OmidValidator.validateSession(adEvents.adSession);
                    AdSessionConfiguration configuration = adEvents.adSession.configuration;
                    // Only a session whose creative type is CreativeType.NATIVE passes this check;
                    // any other type throws and is caught below, so no OM impression is sent.
                    if (CreativeType.NATIVE != configuration.creativeType) {
                        throw new IllegalStateException("Impression event is not expected from the Native AdSession");
                    }
                    // A start failure is swallowed; the isStarted check that follows then skips
                    // the impression instead of failing.
                    if (!adEvents.adSession.isStarted()) {
                        try {
                            adEvents.adSession.start();
                        } catch (Exception e) {
                            // a session that cannot be started simply gets no impression
                        }
                    }
                    if (adEvents.adSession.isStarted()) {
                        AdSessionImpl eventSession = adEvents.adSession;
                        if (eventSession.impressionSent) {
                            throw new IllegalStateException("Impression event can only be sent once");
                        }
                        AdSessionStatePublisher publisher = eventSession.adSessionStatePublisher;
                        // The impression goes to the session's web view through the bridge;
                        // impressionSent is set only after the invoke, so a call that throws
                        // leaves it unset.
                        OmidBridge.getInstance().invoke(publisher.getWebView(), "publishImpressionEvent", new Object[0]);
                        eventSession.impressionSent = true;
                    }
                    Log.i("io.display.sdk.ads", "OM impression");
                } catch (IllegalArgumentException | IllegalStateException e){
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                callback.onOpen();
            }
        }
    }

    protected void setAdSession(AdSession adSession) {
        this.adSession = adSession;
    }

    public abstract void showAd(final Context context) throws LoggedException;

    public final void addListener(Listener listener) {
        listeners.add(listener);
    }

    protected final void setAdType(String adType) {
        adUnit = adType;
    }

    public final void setPlacementId(String id) {
        requestId = id;
    }

    /**
     * Notifies the callback, then opens the click URL. Inside a DioActivity, "app" ads run an
     * AdActivity$2 task on the UI thread with the "id" and "cpn" extras and others go to
     * handleClick; otherwise a new DioActivity is started with the URL.
     */
    public final void onClick(String clickUrl) {
        try {
            if (callback != null) {
                callback.onClick();
            }
            String adType = extras.optString("type");
            if (contextRef.get() instanceof DioActivity) {
                if ("app".equals(adType)) {
                    DioActivity adActivity = (DioActivity) contextRef.get();
                    String appId = extras.optString("id");
                    String cpnId = extras.optString("cpn");
                    adActivity.runOnUiThread(new AdActivity$2(adActivity, appId, cpnId, clickUrl));
                } else {
                    ((DioActivity) contextRef.get()).handleClick(clickUrl);
                }
            } else {
                // The launch Intent carries "clk" and "cmd"="redirect", plus "appId" and "cpnId"
                // for "app" ads. FLAG_ACTIVITY_NEW_TASK is required when startActivity is called
                // from a context that is not an Activity.
                Intent intent = new Intent(contextRef.get(), DioActivity.class);
                intent.putExtra("clk", clickUrl);
                intent.putExtra("cmd", "redirect");
                if ("app".equals(adType)) {
                    intent.putExtra("appId", extras.optString("id"));
                    intent.putExtra("cpnId", extras.optString("cpn"));
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contextRef.get().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoad() {
    }

    /**
     * One-shot: preloaded is set before notifying, so only the first call reaches
     * listeners.onComplete.
     */
    public final void complete() {
        if (!preloaded) {
            preloaded = true;
            for (Listener listener : listeners) {
                listener.onComplete();
            }
        }
    }

    /**
     * optInt returns 0 when "w" is missing or not numeric, so callers get 0 rather than an
     * exception; getHeight does the same with "h".
     */
    public int getWidth() {
        return config.optInt("w");
    }

    public int getHeight() {
        return config.optInt("h");
    }

    /**
     * Calls onClose, finishes and forgets the OM session, then removes the first entry under
     * placementId whose adUnit equals requestId, the value set by setPlacementId. Clearing
     * adSession means a second finish does not finish the session again; an unknown placement only
     * logs the MessageException.
     */
    public void finish() {
        if (callback != null) {
            callback.onClose();
        }
        if (adSession != null) {
            Log.i("io.display.sdk.ads", "OM session finish");
            adSession.finish();
            adSession = null;
        }
        try {
            AdBase ad = AdManager.getInstance().getAd(placementId);
            int index = -1;
            for (int i = 0; i < ad.entries.size(); i++) {
                if (ad.entries.get(i).adUnit.equals(requestId)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                ad.entries.remove(index);
            }
        } catch (MessageException e) {
            Log.e("io.display.sdk.ads", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Always converts a fixed 5 dp to pixels for the current display; at density 2.0 it returns
     * 10, at 3.0 it returns 15. The context must still be reachable.
     */
    protected final int dpToPx() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                contextRef.get().getResources().getDisplayMetrics());
    }

    /**
     * Drops the activity, the context reference (only while it still points to a live context) and
     * the failure callback.
     */
    public void release() {
        if (activity != null) {
            activity = null;
        }
        if(contextRef != null && contextRef.get() != null) {
            contextRef = null;
        }
        failureCallback = null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    protected abstract void onImpression();

    /**
     * Runs pingUrl on a background thread; the result is true on success and false on IOException,
     * and only the first URL passed is fetched.
     */
    public static final class UrlFetchTask extends AsyncTask {
        protected UrlFetchTask() {
        }

        private static Boolean fetch(URL... params) {
            try {
                return pingUrl(params[0]);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return fetch((URL[]) params);
        }
    }

    /**
     * onComplete and onFailed must be implemented; onFallback is optional and does nothing unless
     * overridden.
     */
    public static abstract class Listener {
        public abstract void onComplete();

        public abstract void onFailed();

        public void onFallback() {
        }
    }

    public static abstract class Callback {
        public abstract void onFailure();
    }

    public static abstract class AdMarker {
    }
}
