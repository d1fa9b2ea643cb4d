package net.vallara.ads.adadapter.InmobiInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.InmobiInterstitialAd;
import com.galbevio.emoji.InmobiInterstitialManager;
import com.galbevio.emoji.SingleInstanceAdapterManager;

import net.vallara.ads.base.AcbInterstitialAdapter;

/**
 * InMobi interstitial: SDK start (GDPR through InmobiAdCommon) and loads through the shared
 * InmobiInterstitialManager, one interstitial per placement id (ids[0]).
 */
public class InmobiInterstitialAdapter extends AcbInterstitialAdapter implements SingleInstanceAdapterManager.AdFactory {
    public InmobiInterstitialAdapter(Context context, AdRequest request) {
        super(context, request);
    }

    public static void initializeSDK(Application app, Runnable callback) {
        InmobiInterstitialManager.getInstance().initialize(app, HandlerHub.InstanceHolder.getInstance().workerHandler, new Handler(), callback);
    }

    @Override
    public final SingleInstanceAdapterManager.AdListener2 createAd(AdRequest request) {
        return new InmobiInterstitialAd(request);
    }

    @Override
    public final boolean canStartLoading() {
        return InmobiInterstitialManager.getInstance().initialized;
    }

    @Override
    public final void init() {
    }

    @Override
    public final void doLoad() {
        if (adConfig.ids.length > 0 && !TextUtils.isEmpty(adConfig.ids[0])) {
            InmobiInterstitialManager.getInstance().registerLoader(adConfig.ids[0], this);
        } else {
            notifyFailed(AdErrors.errorFromCode(15));
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        if (adConfig.ids.length > 0) {
            InmobiInterstitialManager.getInstance().cancelLoad(adConfig.ids[0], this);
        }
    }
}
