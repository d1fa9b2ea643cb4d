/*
 * Shows a loading screen for a time read from remote config, 1000 ms by default, and then finishes
 * itself. InterstitialAdHelper.showAd starts it. When it is destroyed, it clears its pending
 * callbacks and calls InterstitialAdHelper.finishAd, which resets that helper's shared ad state.
 */
package com.galbevio.emoji;

import android.os.Bundle;
import android.os.Handler;

import com.tormerio.app.alerts.impl.AlertActivity;

public class AdLoadingActivity extends AlertActivity {

    private Handler handler = new Handler();
    /**
     * Makes sure the finish timer is posted only on the first resume, so later resumes never
     * restart or extend it.
     */
    private boolean resumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_loading);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed finish if it has not run yet, so it cannot fire after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        InterstitialAdHelper.finishAd();
    }

    @Override
    protected void onPause() {
        // Zero resource ids turn off the transition animation when the screen is left.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            resumed = true;
            long time = RemoteConfig.getLong(1000,
                    new String[]{"Application", "InterstitialAds", "FBShowInAds", "LoadingDurationMilliSeconds"});
            handler.postDelayed(this::finish, time);
        }
    }
}
