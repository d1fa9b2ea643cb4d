// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.adsession.a, flattened into this
// package as AdSessionImpl): session state (started, finished, impression sent), its ad view and
// friendly obstructions.
package com.galbevio.emoji;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AdSessionImpl extends AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    public final AdSessionStatePublisher adSessionStatePublisher;
    public boolean impressionSent;
    private boolean started;
    private boolean finished;
    private WeakReference<View> adView;
    private final List<View> obstructions = new ArrayList<>();

    AdSessionImpl(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
        this.adSessionStatePublisher = new AdSessionStatePublisher(context.webView);
    }

    public boolean isStarted() {
        return started && !finished;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void start() {
        if (!started) {
            started = true;
            OmidBridge.getInstance().invoke(adSessionStatePublisher.getWebView(), "startSession", new Object[0]);
        }
    }

    @Override
    public void finish() {
        if (!finished) {
            finished = true;
            obstructions.clear();
            OmidBridge.getInstance().invoke(adSessionStatePublisher.getWebView(), "finishSession", new Object[0]);
        }
    }

    @Override
    public void registerAdView(View view) {
        if (!finished) {
            adView = new WeakReference<>(view);
        }
    }

    public View getAdView() {
        return adView == null ? null : adView.get();
    }

    @Override
    public void addFriendlyObstruction(View view) {
        if (!finished && !obstructions.contains(view)) {
            obstructions.add(view);
        }
    }
}
