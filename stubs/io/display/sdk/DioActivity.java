// Stand-in for display.io SDK 2.0 (io.display.sdk.DioActivity; the code also names it AdActivity): the activity
// an ad is shown in. "renderAdComponents" finds the loaded ad of placementId/requestId and lets it show itself
// here; "redirect" opens a click URL. Leaving it finishes and releases the ad and the SDK's show lock.
package io.display.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.galbevio.emoji.AdManager;
import com.galbevio.emoji.AdPlacement;
import com.galbevio.emoji.DisplayAd;
import com.galbevio.emoji.LoggedException;
import com.galbevio.emoji.MessageException;

public class DioActivity extends Activity {
    public interface BackListener {
        void onBack();
    }

    public interface PauseListener {
        void onPause();
    }

    public boolean backEnabled = true;
    public BackListener backListener;
    public PauseListener pauseListener;
    private DisplayAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("redirect".equals(getIntent().getStringExtra("cmd"))) {
            handleClick(getIntent().getStringExtra("clk"));
            finish();
            return;
        }
        AdPlacement found = null;
        try {
            found = AdManager.getInstance().getAd(getIntent().getStringExtra("placementId")).find(getIntent().getStringExtra("requestId"));
        } catch (MessageException ignored) {
        }
        if (found instanceof DisplayAd) {
            ad = (DisplayAd) found;
            try {
                ad.showAd(this);
            } catch (LoggedException e) {
                finish();
            }
            return;
        }
        WebView webView = new WebView(this);
        String markup = getIntent().getStringExtra("ad");
        webView.loadDataWithBaseURL("file:///android_asset/", markup == null ? "" : markup, "text/html", "utf-8", null);
        setContentView(webView);
    }

    public void handleClick(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException ignored) {
            // no app opens the URL
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (backListener != null) {
            backListener.onBack();
        }
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ad != null) {
            ad.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pauseListener != null) {
            pauseListener.onPause();
        }
        if (ad != null) {
            ad.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.finish();
            ad.release();
        }
        AdManager.getInstance().adLock = false;
    }
}
