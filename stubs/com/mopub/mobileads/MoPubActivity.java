// Stand-in for MoPub SDK 5.x (com.mopub.mobileads.MoPubActivity): shows an interstitial's placeholder
// creative full screen; shown when it opens, a tap is a click, leaving it dismisses.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MoPubActivity extends Activity {
    private static final String EXTRA_AD = "com.mopub.mobileads.ad";
    private static final Map<String, MoPubInterstitial> showing = new HashMap<>();
    private static int nextId;

    private MoPubInterstitial interstitial;

    static Intent intentFor(Context context, MoPubInterstitial interstitial) {
        String key = String.valueOf(++nextId);
        showing.put(key, interstitial);
        Intent intent = new Intent(context, MoPubActivity.class);
        intent.putExtra(EXTRA_AD, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitial = showing.remove(getIntent().getStringExtra(EXTRA_AD));
        if (interstitial == null) {
            finish();
            return;
        }
        View creative = new View(this);
        creative.setBackgroundColor(Color.LTGRAY);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial.listener != null) {
                    interstitial.listener.onInterstitialClicked(interstitial);
                }
            }
        });
        setContentView(creative);
        if (interstitial.listener != null) {
            interstitial.listener.onInterstitialShown(interstitial);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitial != null && interstitial.listener != null) {
            interstitial.listener.onInterstitialDismissed(interstitial);
        }
    }
}
