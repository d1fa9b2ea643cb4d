// Stand-in for display.io SDK 2.0 (io.display.sdk.AdRequest, flattened into this package as PlacementRequest): one ad request of a placement;
// ResponseCallback turns the server's answer into an AdProvider or "no ads" for requestListener.
package com.galbevio.emoji;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlacementRequest {
    public interface Listener {
        void onNoAds();

        void onAdReceived(AdProvider adProvider);

        void onError(String errorMessage);
    }

    public static final class ResponseCallback implements ApiClient.Callback {
        private final PlacementRequest request;

        public ResponseCallback(PlacementRequest request) {
            this.request = request;
        }

        @Override
        public void onResponse(JSONObject response) {
            request.response = response.toString();
            JSONArray ads = response.optJSONArray("ads");
            if (request.requestListener == null) {
                return;
            }
            if (ads == null || ads.length() == 0) {
                request.requestListener.onNoAds();
            } else {
                request.requestListener.onAdReceived(new AdProvider(request.placementId, request.id, ads.optJSONObject(0)));
            }
        }

        @Override
        public void onError(String message) {
            request.response = message;
            if (request.requestListener != null) {
                request.requestListener.onError(message);
            }
        }
    }

    public final String placementId;
    public final String id;
    public Listener requestListener;
    public JSONObject extra;
    public JSONObject data;
    public String response;

    PlacementRequest(String placementId, String id) {
        this.placementId = placementId;
        this.id = id;
    }

    public static String formatError(String action, String message, String response) {
        return action + " failed: " + message + ", response: " + response;
    }

    public void reportError(String message) {
        AdManager.getInstance().reportError(message, "");
    }
}
