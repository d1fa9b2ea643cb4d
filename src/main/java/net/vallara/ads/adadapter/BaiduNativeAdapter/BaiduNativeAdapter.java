package net.vallara.ads.adadapter.BaiduNativeAdapter;

import android.app.Application;
import android.text.TextUtils;
import com.baidu.mobads.AdView;
import com.galbevio.emoji.AdsConfig;

/**
 * Baidu native: only the SDK start (app sid) AdAdapterManager calls.
 */
public class BaiduNativeAdapter {
    public static void initializeSDK(Application app, Runnable callback) {
        String appSid = AdsConfig.getTrimmedString("", "adAdapter", "baidunative", "appid");
        if (!TextUtils.isEmpty(appSid)) {
            AdView.setAppSid(app, appSid);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
