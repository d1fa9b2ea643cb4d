/*
 * Shows the screen that appears after a DIY item is saved, logs the page view and the ad
 * opportunity, and places the shared half-screen ad from SuccessAdManager into its container. The
 * "make another" button reopens the customize screen and closes this one, while the toolbar home
 * button closes it with RESULT_OK. The ad view is owned by the SuccessAdManager singleton, so
 * onCreate borrows it and onDestroy releases it, and the next page gets a freshly built ad.
 */
package com.galbevio.emoji;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * DIY保存成功页面
 */
public class SuccessActivity extends BaseActivity2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aq);

        EventLogger2.logEvent("diy_saved_success_page_show");
        SuccessAdManager.logAdDisplay();

        Toolbar toolbar = findViewById(R.id.h8);
        setSupportActionBar(toolbar);

        TextView makeAnotherAction = findViewById(R.id.h7);
        // Rounded green fill with a 4dp corner radius converted to pixels for the current screen
        // density.
        makeAnotherAction.setBackground(ColorDrawableFactory.create(Color.parseColor("#24bf00"), DisplayUtils.dpToPx(4.0f)));
        makeAnotherAction.setOnClickListener(SuccessActivity.this::onTryAgainClick);

        Drawable icValue = VectorDrawableCompat.create(getResources(), R.drawable.ic_vector_cross, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            makeAnotherAction.setCompoundDrawablesWithIntrinsicBounds(icValue, null, null, null);
        } else {
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its intrinsic size first, or the icon would not show.
            icValue.setBounds(0, 0, icValue.getIntrinsicWidth(), icValue.getIntrinsicHeight());
            makeAnotherAction.setCompoundDrawables(icValue, null, null, null);
        }

        ViewGroup container = findViewById(R.id.h6);
        // A view can have only one parent and addView throws if it already has one, so the ad is
        // detached from any earlier container; this clears every child of that old parent, not
        // only the ad.
        if (SuccessAdManager.getInstance().getAd().getParent() != null) {
            ((ViewGroup) SuccessAdManager.getInstance().getAd().getParent()).removeAllViews();
        }
        container.addView(SuccessAdManager.getInstance().getAd(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void onTryAgainClick(View view) {
        EventLogger2.logEvent("diy_saved_success_page_try_again_click");
        Intent intent = new Intent(SuccessActivity.this, CustomizeActivity.getActivityClass());
        intent.putExtra("customize_entry", "make_another");
        startActivity(intent);
        // Closing this page means back from the new customize screen does not return here.
        SuccessActivity.this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the ad and clears the manager's field, so the next getAd call builds and loads
        // a new one.
        SuccessAdManager.getInstance().releaseAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        setResult(RESULT_OK);
        finish();
        return true;
    }
}
