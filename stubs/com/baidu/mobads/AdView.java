// Stand-in for Baidu Mobile Ads SDK (com.baidu.mobads.AdView): only the app sid set at start.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    private static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public static String getAppSid() {
        return appSid;
    }
}
