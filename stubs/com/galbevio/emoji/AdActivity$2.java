// Stand-in for display.io SDK 2.0 (the click runnable of io.display.sdk.DioActivity for app-install ads,
// flattened into this package as AdActivity$2): opens the click URL from the ad's activity.
package com.galbevio.emoji;

import io.display.sdk.DioActivity;

public final class AdActivity$2 implements Runnable {
    private final DioActivity activity;
    private final String appId;
    private final String campaignId;
    private final String clickUrl;

    public AdActivity$2(DioActivity activity, String appId, String campaignId, String clickUrl) {
        this.activity = activity;
        this.appId = appId;
        this.campaignId = campaignId;
        this.clickUrl = clickUrl;
    }

    @Override
    public void run() {
        activity.handleClick(clickUrl);
    }
}
