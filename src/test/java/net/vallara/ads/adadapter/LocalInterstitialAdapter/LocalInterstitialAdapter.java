package net.vallara.ads.adadapter.LocalInterstitialAdapter;

import android.content.Context;

import com.galbevio.emoji.AbstractAd;
import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdLoadChecker;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.InterstitialAd2;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbInterstitialAdapter;

/**
 * Test vendor "LOCALINTERSTITIAL": an entry whose first id is "nofill" answers no fill; any other
 * entry answers countPerLoad ads. Like the shipped adapters, it checks the frequency cap first.
 */
public class LocalInterstitialAdapter extends AcbInterstitialAdapter {
    public static int requests;

    public static boolean initSDK(Context context) {
        return true;
    }

    public LocalInterstitialAdapter(Context context, AdRequest request) {
        super(context, request);
    }

    @Override
    public void init() {
        adConfig.setCacheTimes(3600, 0, 1);
    }

    @Override
    public void doLoad() {
        if (!AdLoadChecker.canLoad(context, adConfig.adType)) {
            notifyFailed(AdErrors.errorFromCode(14));
            return;
        }
        requests++;
        if ("nofill".equals(adConfig.ids[0])) {
            notifyFailed(AdErrors.errorFromCode(20));
            return;
        }
        List<AbstractAd> ads = new ArrayList<>();
        for (int i = 0; i < adConfig.countPerLoad; i++) {
            ads.add(new LocalAd(adConfig));
        }
        notifySuccess(ads);
    }

    public static final class LocalAd extends InterstitialAd2 {
        LocalAd(AdRequest request) {
            super(request);
        }

        @Override
        public void performShow() {
            finishShow();
        }
    }
}
