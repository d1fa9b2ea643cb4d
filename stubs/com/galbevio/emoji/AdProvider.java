// Stand-in for display.io SDK 2.0 (io.display.sdk.AdProvider, flattened into this package): one ad offered for a placement request; doLoad()
// builds it (DisplayAd.createAd), keeps it with the placement's loaded ads and preloads it, then tells loadListener.
package com.galbevio.emoji;

import org.json.JSONObject;

public final class AdProvider {
    public ResultListener loadListener;
    public boolean loadStarted;
    public final String placementId;
    public final String requestId;
    public final JSONObject adData;

    public AdProvider(String placementId, String requestId, JSONObject adData) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.adData = adData;
    }

    public void doLoad() {
        final DisplayAd ad = DisplayAd.createAd(placementId, adData, adData);
        if (ad == null) {
            if (loadListener != null) {
                loadListener.onFinished();
            }
            return;
        }
        ad.placementId = placementId;
        ad.setPlacementId(requestId);
        AdManager.getInstance().addAd(placementId, ad);
        ad.addListener(new DisplayAd.Listener() {
            @Override
            public void onComplete() {
                if (loadListener != null) {
                    loadListener.onLoaded(ad);
                }
            }

            @Override
            public void onFailed() {
                if (loadListener != null) {
                    loadListener.onFinished();
                }
            }
        });
        ad.onLoad();
    }
}
