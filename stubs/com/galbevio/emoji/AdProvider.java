// Stand-in for display.io SDK 2.0 (io.display.sdk.AdProvider, flattened into this package): one ad offered for a placement; doLoad() builds and
// preloads it, then tells loadListener. The stand-in's server offers no ads, so there is none to load.
package com.galbevio.emoji;

import org.json.JSONObject;

public final class AdProvider {
    public ResultListener loadListener;
    public boolean loadStarted;
    public final String placementId;
    public final JSONObject adData;

    public AdProvider(String placementId, JSONObject adData) {
        this.placementId = placementId;
        this.adData = adData;
    }

    public void doLoad() {
        if (loadListener != null) {
            loadListener.onFinished();
        }
    }
}
