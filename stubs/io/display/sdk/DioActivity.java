// Stand-in for display.io SDK 2.0 (io.display.sdk.DioActivity): the activity an interstitial is shown in
// ("renderAdComponents" with placementId, requestId and the ad markup). The creative renderers
// (DisplayAd, HtmlAdFactory, BaseMraidAd) are left out of this build, so it shows the markup in a
// WebView; leaving it releases the SDK's show lock.
package io.display.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.galbevio.emoji.AdManager;

public class DioActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        String markup = getIntent().getStringExtra("ad");
        webView.loadDataWithBaseURL("file:///android_asset/", markup == null ? "" : markup, "text/html", "utf-8", null);
        setContentView(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().adLock = false;
    }
}
