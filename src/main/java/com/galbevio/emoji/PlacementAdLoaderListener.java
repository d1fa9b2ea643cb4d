/*
 * Adapts the generic load listener to a placement callback: failures pass straight through, and
 * loaded ads are first cached under the loader's placement name, then converted to interstitials.
 */
package com.galbevio.emoji;

import java.util.List;

public final class PlacementAdLoaderListener implements AdLoader.AdLoadListener {
    final PlacementAdLoader.LoadCallback callback;
    final PlacementAdLoader loader;

    public PlacementAdLoaderListener(PlacementAdLoader loader, PlacementAdLoader.LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onLoadFailed(AdError2 error) {
        callback.onError(error);
    }

    @Override
    public void onAdsLoaded(List<AbstractAd> ads) {
        AdCache.AdCacheHolder.getInstance().cacheAds(loader.placementName, ads);
        // The callback can receive fewer ads than were loaded, because conversion drops
        // unsupported ad kinds and sizes.
        callback.onLoaded(InterstitialAdManager.convertToAds(ads));
    }
}
