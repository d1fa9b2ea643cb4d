package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.master.keyboard.home.SettingActivity;
import com.tormerio.iap.workflow.task.PurchaseLaunchpad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    private Intent click(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsPageAndRemoveAdsGoesToTheUnpaidBilling() throws InterruptedException {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

        assertEquals(LanguageSettingsActivity.class.getName(), click(activity, R.id.td).getComponent().getClassName());
        assertEquals(activity.getPackageName() + ".LAUNCH_SETTINGS", click(activity, R.id.t8).getAction());
        Intent policy = click(activity, R.id.zv);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(RemoteConfig.getString("", "Application", "Policy", "PrivacyPolicy"), policy.getDataString());

        // The about row is for debug builds only.
        assertEquals(AppContext.debugMode ? View.VISIBLE : View.GONE, activity.findViewById(R.id.ho).getVisibility());

        // Remove ads asks the billing stand-in for the shipped product; it answers unpaid: the ads
        // stay and the entry stays.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.a0y).getVisibility());
        Start.hostPlayStore(activity);
        Intent purchase = click(activity, R.id.a0y);
        assertEquals("remove_ads", purchase.getStringExtra("sku"));
        PurchaseLaunchpad launchpad = Robolectric.buildActivity(PurchaseLaunchpad.class, purchase).create().get();
        for (int i = 0; i < 500 && !launchpad.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(launchpad.isFinishing());
        assertEquals(false, AdSettings2.getInstance().isAdsRemoved());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.a0y).getVisibility());

        // A purchase reported on the bus hides the entry.
        EventBus.post("NOTIFICATION_REMOVEADS_PURCHASED");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.a0y).getVisibility());
    }
}
