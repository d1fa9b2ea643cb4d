package net.vallara.ads.adadapter.InmobiBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galbevio.emoji.AdErrors;
import com.galbevio.emoji.AdRequest;
import com.galbevio.emoji.HandlerHub;
import com.galbevio.emoji.InmobiBannerAd;
import com.galbevio.emoji.InmobiBannerManager;
import com.galbevio.emoji.SingleInstanceAdapterManager;

import net.vallara.ads.base.AcbExpressAdapter;

/**
 * InMobi banner: SDK start (GDPR through InmobiAdCommon) and loads through the shared
 * InmobiBannerManager, one banner per placement id (ids[0]).
 */
public class InmobiBannerAdapter extends AcbExpressAdapter implements SingleInstanceAdapterManager.AdFactory {
    public InmobiBannerAdapter(Context context, AdRequest request) {
        super(context, request);
    }

    public static void initializeSDK(Application app, Runnable callback) {
        InmobiBannerManager.getInstance().initialize(app, HandlerHub.InstanceHolder.getInstance().workerHandler, new Handler(), callback);
    }

    @Override
    public final SingleInstanceAdapterManager.AdListener2 createAd(AdRequest request) {
        return new InmobiBannerAd(request);
    }

    @Override
    public final boolean canStartLoading() {
        return InmobiBannerManager.getInstance().initialized;
    }

    @Override
    public final void init() {
    }

    @Override
    public final void doLoad() {
        if (adConfig.ids.length > 0 && !TextUtils.isEmpty(adConfig.ids[0])) {
            InmobiBannerManager.getInstance().registerLoader(adConfig.ids[0], this);
        } else {
            notifyFailed(AdErrors.errorFromCode(15));
        }
    }

    @Override
    public final void cancel() {
        super.cancel();
        if (adConfig.ids.length > 0) {
            InmobiBannerManager.getInstance().cancelLoad(adConfig.ids[0], this);
        }
    }
}
