package net.vallara.ads.base.QuietInterstial;

import android.app.Activity;
import android.os.Bundle;

import com.galbevio.emoji.InterstitialAd2;

/**
 * The window an interstitial whose network draws no screen of its own is shown from: it tells the
 * ad it is shown, and when the user leaves it the ad is closed.
 */
public class BackgroundActivity extends Activity {
    private static InterstitialAd2 pendingAd;
    private InterstitialAd2 ad;

    /**
     * The ad the next BackgroundActivity shows.
     */
    public static void setPendingAd(InterstitialAd2 interstitialAd) {
        pendingAd = interstitialAd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pendingAd;
        pendingAd = null;
        if (ad == null) {
            finish();
            return;
        }
        ad.finishShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.onClose();
            ad = null;
        }
    }
}
