// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.adsession.AdSession, flattened
// into this package): a measurement session for one ad view.
package com.galbevio.emoji;

import android.view.View;

public abstract class AdSession {
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!OmidSdk.isActive()) {
            throw new IllegalStateException("Method called before OMID activation");
        }
        OmidValidator.checkNotNull(configuration, "AdSessionConfiguration is null");
        OmidValidator.checkNotNull(context, "AdSessionContext is null");
        return new AdSessionImpl(configuration, context);
    }

    public abstract void start();

    public abstract void finish();

    public abstract void registerAdView(View adView);

    public abstract void addFriendlyObstruction(View view);
}
