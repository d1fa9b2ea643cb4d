package net.vallara.ads.adadapter.CriteoBannerAdapter;

import android.app.Application;
import android.text.TextUtils;
import com.criteo.publisher.Criteo;
import com.galbevio.emoji.AdsConfig;

/**
 * Criteo banner: only the SDK start AdAdapterManager calls.
 */
public class CriteoBannerAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        String publisherId = AdsConfig.getTrimmedString("", "adAdapter", "criteobanner", "appid");
        if (!TextUtils.isEmpty(publisherId)) {
            Criteo.init(app, publisherId);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
