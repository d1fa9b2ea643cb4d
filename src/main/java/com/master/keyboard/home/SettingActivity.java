/*
 * Builds the keyboard app's settings screen: a flat toolbar whose navigation button closes the
 * activity, rows that open language settings, the settings launcher and the privacy policy, a
 * debug-only row that opens a test menu, and buttons to buy or restore ad removal. Which rows are
 * visible is decided once in onCreate from the debug flag, a resource boolean, the stored
 * ads-removed state and network availability. A purchase receiver is registered on the event bus
 * in onCreate and unregistered in onDestroy. When the purchase notification arrives, it shows a
 * toast and hides the remove-ads button.
 */
package com.master.keyboard.home;

import android.support.v4.view.ViewCompat;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galbevio.emoji.AdSettings2;
import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.BaseActivity2;
import com.galbevio.emoji.EventBus;
import com.galbevio.emoji.EventLogger2;
import com.galbevio.emoji.EventMessage;
import com.galbevio.emoji.LanguageSettingsActivity;
import com.galbevio.emoji.NetworkUtil2;
import com.galbevio.emoji.R;
import com.galbevio.emoji.Receiver;
import com.galbevio.emoji.RemoteConfig;
import com.galbevio.emoji.SettingsLauncher;
import com.galbevio.emoji.TestMenuActivity;
import com.galbevio.emoji.ToastUtil;

public class SettingActivity extends BaseActivity2 {

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.b7);


    AppBarLayout appBarLayout = findViewById(R.id.bf);
    // StateListAnimator exists only from API 21. Older devices set the elevation through
    // ViewCompat instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      StateListAnimator stateListAnimator = new StateListAnimator();
      // An empty state set matches every view state, so the elevation is held at 0 whatever state
      // the app bar is in.
      stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0));
      appBarLayout.setStateListAnimator(stateListAnimator);
    } else {
      ViewCompat.setElevation(appBarLayout, 0);
    }

    final Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(getString(R.string.agy));
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().show();
    toolbar.setNavigationOnClickListener(v -> onBackClicked(v));

    View langView = findViewById(R.id.hp);
    View aboutView = findViewById(R.id.ho);

    // In release builds both rows are hidden. Only in debug mode does the about row get a
    // listener, which opens the test menu.
    if (!AppContext.debugMode) {
      langView.setVisibility(View.GONE);
      aboutView.setVisibility(View.GONE);
    } else {
      aboutView.setOnClickListener(v -> openAboutPage(v));
    }
    // language设置
    findViewById(R.id.td).setOnClickListener(v -> openThemeSettings(v));

    //setting,设置
    findViewById(R.id.t8).setOnClickListener(v -> openSettings(v));

    // 隐私策略
    findViewById(R.id.zv).setOnClickListener(v -> openPrivacyPolicy(v));


    //remove ads
    removeAdsButton = findViewById(R.id.a0y);
    restoreButton = findViewById(R.id.aa2);
    // Remove-ads is hidden when the resource flag is set or when ads are already removed, for
    // example after an earlier purchase.
    if (getResources().getBoolean(R.bool.ag) || AdSettings2.getInstance().isAdsRemoved()) {
      removeAdsButton.setVisibility(View.GONE);
    }

    // The network is checked only here, so if the activity starts offline, restore stays hidden
    // for the activity's whole life.
    if (!NetworkUtil2.isAvailable()) {
      restoreButton.setVisibility(View.GONE);
    }
    // 去广告
    removeAdsButton.setOnClickListener(v -> onRemoveAdsClicked(v));
    //恢复购买
    restoreButton.setOnClickListener(v -> onRestoreClicked(v));
    // This pairs with the unregister in onDestroy. The anonymous receiver holds a reference to
    // this activity, so leaving it registered would keep the activity reachable from the bus.
    EventBus.register("NOTIFICATION_REMOVEADS_PURCHASED", purchaseReceiver);
  }


  private void onRestoreClicked(View v) {
    // With no connection the user gets a toast and the handler returns early.
    if (!NetworkUtil2.isConnected(true, this)) {
      ToastUtil.show(getResources().getString(R.string.by));
      return;
    }
  }


  private void onRemoveAdsClicked(View v) {
    // The click is logged before the purchase flow starts.
    EventLogger2.logEvent("sidebar_removeAds_clicked");
    AdSettings2.getInstance().purchaseRemoveAds();
  }

  private void openPrivacyPolicy(View v) {

    // The address is looked up by its key path in remote config.
    String privacyPolicyUri = RemoteConfig.getString("", new String[]{"Application", "Policy", "PrivacyPolicy"});
    Uri uri = Uri.parse(privacyPolicyUri);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

    // EXTRA_APPLICATION_ID lets a browser reuse one window for links from this app instead of
    // opening a new one each time.
    intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException ex) {
      Log.w("URLSpan", "Activity was not found for intent, " + intent.toString());
    }

  }


  private void openSettings(View v) {
    SettingsLauncher.openSettings();
    EventLogger2.logEvent("sidebar_settings_clicked");
  }

  /**
   * Opens LanguageSettingsActivity. With CLEAR_TOP, an instance already in the task is brought
   * forward by clearing the activities above it.
   */
  private void openThemeSettings(View v) {

    Intent intent = new Intent();
    intent.setClass(this, LanguageSettingsActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * Despite the name, this opens TestMenuActivity, with the same launch flags as the language row.
   */
  private void openAboutPage(View v) {

    Intent intent = new Intent();
    intent.setClass(this, TestMenuActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  private void onBackClicked(View toolbar) {
    finish();
  }

  /**
   * The receiver is created with the instance, so it exists by the time onCreate registers it. It
   * checks removeAdsButton for null before hiding the button, and the toast uses the application
   * context.
   */
  private Receiver purchaseReceiver = new Receiver() {
    @Override
    public void onReceive(String action, EventMessage eventMessage) {
      if ("NOTIFICATION_REMOVEADS_PURCHASED".equals(action)) {
        Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.a_k), Toast.LENGTH_LONG)
            .show();
        if(removeAdsButton!=null){
          removeAdsButton.setVisibility(View.GONE);
        }

      }
    }
  };

  /**
   * These are fields because the purchase receiver must hide removeAdsButton after onCreate has
   * returned.
   */
  private View removeAdsButton;
  private View restoreButton;

  @Override
  public void onDestroy() {
    super.onDestroy();
    // This stops later purchase notifications from reaching an activity that has been destroyed.
    EventBus.unregister(purchaseReceiver);
  }
}
