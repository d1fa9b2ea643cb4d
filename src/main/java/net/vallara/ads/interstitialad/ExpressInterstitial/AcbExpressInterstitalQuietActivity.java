package net.vallara.ads.interstitialad.ExpressInterstitial;

import com.galbevio.emoji.ExpressInterstitialAd;
import com.galbevio.emoji.R;

/**
 * The quiet variant: the express ad alone, without the effect layout around it; back closes it.
 */
public class AcbExpressInterstitalQuietActivity extends AcbExpressInterstitialActivity {

    @Override
    protected int getLayoutRes(ExpressInterstitialAd interstitialAd) {
        return R.layout.acb_express_interstitial_quiet;
    }
}
