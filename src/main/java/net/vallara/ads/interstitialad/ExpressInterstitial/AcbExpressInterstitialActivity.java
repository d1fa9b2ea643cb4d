package net.vallara.ads.interstitialad.ExpressInterstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galbevio.emoji.ExpressAd;
import com.galbevio.emoji.ExpressInterstitialAd;
import com.galbevio.emoji.InterstitialEffects;
import com.galbevio.emoji.R;

/**
 * Shows an express ad full screen in the effect layout its uiStyle names, with a close button.
 * Clicks on the ad and the close are reported through the interstitial.
 */
public class AcbExpressInterstitialActivity extends Activity {
    private static ExpressInterstitialAd pendingAd;
    private ExpressInterstitialAd ad;

    /**
     * The ad the next activity shows.
     */
    public static void setPendingAd(ExpressInterstitialAd interstitialAd) {
        pendingAd = interstitialAd;
    }

    protected int getLayoutRes(ExpressInterstitialAd interstitialAd) {
        return InterstitialEffects.Effect.fromName(interstitialAd.getConfig().uiStyle).layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pendingAd;
        pendingAd = null;
        if (ad == null || ad.sourceAd == null) {
            finish();
            return;
        }
        setContentView(getLayoutRes(ad));
        ViewGroup container = findViewById(R.id.express_interstitial_container);
        ad.sourceAd.adListener = new ExpressAd.ExpressAdListener() {
            @Override
            public void onClick() {
                if (ad != null) {
                    ad.onAdClick();
                }
            }
        };
        View adView = ad.sourceAd.show(this);
        if (adView != null) {
            container.addView(adView);
        }
        View close = findViewById(R.id.express_interstitial_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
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
