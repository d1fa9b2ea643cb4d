/*
 * Wraps ExpressAd2 so that each loaded or clicked ad is logged under the caller's placement id,
 * while the parent gets the name produced by ChanceNameMapper. A load also asks PreloadGate to
 * preload for that mapped name. A caller's listener runs before the logging.
 */
package com.galbevio.emoji;

import android.content.Context;

public final class ExpressAdView extends ExpressAd2 {

  private String placementId;

  public ExpressAdView(Context context, String placementId) {
    super(context, ChanceNameMapper.mapName(placementId));
    this.placementId = placementId;
    // Installs the logging wrapper with no caller listener, so events are logged from construction
    // on.
    this.setExpressAdViewListener(null);
  }

  @Override
  public final void setExpressAdViewListener(final ExpressAdListener listener) {
    // Each call replaces the previous wrapper with a new one around the given listener, and a null
    // listener still gets logging.
    super.setExpressAdViewListener(new ExpressAdListener() {
      @Override
      public final void onAdLoaded(ExpressAd2 expressAd) {
        if (listener != null) listener.onAdLoaded(expressAd);
        AdEventLogger.logAdShow(placementId);
        PreloadGate.getInstance().tryPreload(ChanceNameMapper.mapName(placementId), 1);
      }

      @Override
      public final void onAdClicked(ExpressAd2 expressAd) {
        if (listener != null) listener.onAdClicked(expressAd);
        AdEventLogger.logAdClick(placementId);
      }
    });
  }
}
