/*
 * Loader bound to one interstitial placement name; it resolves that placement lazily from the
 * interstitial manager's pool and reports results through LoadCallback.
 */
package com.galbevio.emoji;

import java.util.List;

/**
 * Placement的请求类.
 */
public final class PlacementAdLoader extends AdLoader {

    /*广告加载结果回调*/
    public interface LoadCallback {
        void onLoaded(List<InterstitialAd2> ads);

        void onError(AdError2 error);
    }

    PlacementAdLoader(String placementName) {
        super(placementName);
    }

    @Override
    public AdGroupContainer getPlacement() {
        // Resolved on the first call and kept in the inherited field; a null lookup is retried on
        // the next call.
        if(placement == null) {
            placement = InterstitialAdManager.getInstance().getPlacement(context, placementName);
        }
        return placement;
    }
}
