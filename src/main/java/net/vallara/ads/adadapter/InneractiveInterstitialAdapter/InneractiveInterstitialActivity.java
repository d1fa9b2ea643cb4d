package net.vallara.ads.adadapter.InneractiveInterstitialAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.galbevio.emoji.InneractiveInterstitialAd;

/**
 * Shows the Inneractive interstitial handed over in {@link #ad} full screen: its spot's unit
 * controller renders into this activity, impression and click go to the ad, leaving closes it.
 */
public class InneractiveInterstitialActivity extends Activity {
    public static InneractiveInterstitialAd ad;

    private InneractiveInterstitialAd shownAd;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shownAd = ad;
        ad = null;
        if (shownAd == null || shownAd.spot == null) {
            finish();
            return;
        }
        container = new FrameLayout(this);
        setContentView(container);
        InneractiveAdViewUnitController unitController = (InneractiveAdViewUnitController) shownAd.spot.getSelectedUnitController();
        unitController.setEventsListener(new InneractiveAdViewEventsListener() {
            @Override
            public void onAdImpression(InneractiveAdSpot adSpot) {
                shownAd.finishShow();
            }

            @Override
            public void onAdClicked(InneractiveAdSpot adSpot) {
                shownAd.onAdClick();
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
            }

            @Override
            public void onAdExpanded(InneractiveAdSpot adSpot) {
            }

            @Override
            public void onAdCollapsed(InneractiveAdSpot adSpot) {
            }

            @Override
            public void onAdResized(InneractiveAdSpot adSpot) {
            }
        });
        unitController.bindView(container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shownAd != null && shownAd.spot != null) {
            ((InneractiveAdViewUnitController) shownAd.spot.getSelectedUnitController()).unbindView(container);
            shownAd.onClose();
        }
    }
}
