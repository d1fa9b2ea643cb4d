// Stand-in for Facebook Audience Network SDK 5.1 (com.facebook.ads.AudienceNetworkActivity): shows
// an interstitial or rewarded video's placeholder creative full screen. Display and impression are
// reported when it opens, a tap is a click, leaving it dismisses (a rewarded video counts as watched).
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class AudienceNetworkActivity extends Activity {
    private static final String EXTRA_AD = "com.facebook.ads.ad";
    private static final Map<String, Ad> showing = new HashMap<>();
    private static int nextId;

    private Ad ad;

    static Intent intentFor(Context context, Ad ad) {
        String key = String.valueOf(++nextId);
        showing.put(key, ad);
        Intent intent = new Intent(context, AudienceNetworkActivity.class);
        intent.putExtra(EXTRA_AD, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing.remove(getIntent().getStringExtra(EXTRA_AD));
        if (ad == null) {
            finish();
            return;
        }
        View creative = new View(this);
        creative.setBackgroundColor(Color.LTGRAY);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdListener listener = listener();
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }
        });
        setContentView(creative);
        if (ad instanceof InterstitialAd && ((InterstitialAd) ad).adListener != null) {
            ((InterstitialAd) ad).adListener.onInterstitialDisplayed(ad);
        }
        AdListener listener = listener();
        if (listener != null) {
            listener.onLoggingImpression(ad);
        }
    }

    private AdListener listener() {
        if (ad instanceof InterstitialAd) {
            return ((InterstitialAd) ad).adListener;
        }
        return ad instanceof RewardedVideoAd ? ((RewardedVideoAd) ad).adListener : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad instanceof InterstitialAd && ((InterstitialAd) ad).adListener != null) {
            ((InterstitialAd) ad).adListener.onInterstitialDismissed(ad);
        } else if (ad instanceof RewardedVideoAd && ((RewardedVideoAd) ad).adListener != null) {
            ((RewardedVideoAd) ad).adListener.onRewardedVideoCompleted();
            ((RewardedVideoAd) ad).adListener.onRewardedVideoClosed();
        }
    }
}
