/*
 * Lets one interstitial run at a time through static state. showAd marks an ad active, starts
 * AdLoadingActivity and remembers the ad with its closable flag. finishAd, called when that
 * activity is destroyed, clears the flag and reports the close once.
 */
package com.galbevio.emoji;

import android.content.Intent;

public final class InterstitialAdHelper {

  private static InterstitialAd2 pendingAd;
  private static boolean adActive;
  private static boolean pendingClosable;

  public static void finishAd() {
    adActive = false;
    if (pendingAd != null) {
      AnalyticsReporter.reportClosed(pendingAd, pendingClosable);
      pendingAd = null;
    }
  }

  public static void showAd(InterstitialAd2 interstitialAd2, boolean closable) {
    // A request made while an ad is active is dropped, not queued.
    if (adActive) return;
    adActive = true;
    Intent intent = new Intent(AppContext.get(), AdLoadingActivity.class);
    // NEW_TASK is needed because the start comes from the application context, not from an
    // activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    AppContext.get().startActivity(intent);
    pendingAd = interstitialAd2;
    pendingClosable = closable;
  }

  public static boolean isFacebookInterstitialEnabled(String name) {
    // True only when the remote switch is on and the name is exactly FACEBOOKINTERSTITIAL.
    return RemoteConfig.getBoolean(false, new String[]{"Application", "InterstitialAds", "FBShowInAds", "Enabled"}) && "FACEBOOKINTERSTITIAL".equals(name);
  }
}
