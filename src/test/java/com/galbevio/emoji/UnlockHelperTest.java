package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Unlocking an item without payment: rate, like and share flows and the unlockable mark. */
@RunWith(RobolectricTestRunner.class)
public class UnlockHelperTest {
    private Application app;
    private final List<String> log = new ArrayList<>();
    private final Receiver recorder = new Receiver() {
        @Override
        public void onReceive(String event, EventMessage message) {
            log.add(event);
        }
    };
    private final Runnable grant = new Runnable() {
        @Override
        public void run() {
            log.add("granted");
        }
    };

    @Before
    public void setUp() {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
        EventBus.register("UNLOCK_RATE_ALERT_SHOW", recorder);
        EventBus.register("UNLOCK_SHARE_ALERT_SHOW", recorder);
    }

    @After
    public void tearDown() {
        EventBus.unregister(recorder);
    }

    @Test
    public void rateUnlockOpensThisAppsStorePageAndDoesNotGrant() {
        install("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())), store);
        Item item = new Item(true, false, false, true);
        assertTrue(UnlockHelper.isUnlockable(item));

        UnlockHelper.tryUnlock(app, "font", item, grant);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), opened.getDataString());
        assertEquals("com.android.vending", opened.getPackage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(log.isEmpty());
    }

    @Test
    public void likeUnlockGrantsThreeSecondsAfterTheLikeOnlyWhenTheItemGrantsOnUnlock() {
        install("com.facebook.katana");
        Item granted = new Item(false, true, false, true);
        assertTrue(UnlockHelper.isUnlockable(granted));

        UnlockHelper.tryUnlock(app, "sticker", granted, grant);
        clickPositive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(log.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("granted", "UNLOCK_RATE_ALERT_SHOW"), log);

        log.clear();
        UnlockHelper.tryUnlock(app, "sticker", new Item(false, true, false, false), grant);
        clickPositive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("UNLOCK_RATE_ALERT_SHOW"), log);
    }

    @Test
    public void shareUnlockSharesToInstagramAndGrants() {
        install("com.instagram.android");
        Item item = new Item(false, false, true, true);
        // Instagram takes no shared text yet: sharing is blocked.
        assertFalse(UnlockHelper.isUnlockable(item));

        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.instagram.android");
        ResolveInfo instagram = new ResolveInfo();
        instagram.activityInfo = new ActivityInfo();
        instagram.activityInfo.packageName = "com.instagram.android";
        instagram.activityInfo.name = "Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, instagram);
        assertTrue(UnlockHelper.isUnlockable(item));

        UnlockHelper.tryUnlock(app, "sticker", item, grant);
        clickPositive();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("granted", "UNLOCK_SHARE_ALERT_SHOW"), log);
    }

    @Test
    public void withNoUnlockWayAvailableTheItemIsNotMarkedAndIsGrantedAtOnce() {
        Item item = new Item(true, true, true, false);
        assertFalse(UnlockHelper.isUnlockable(item));

        UnlockHelper.tryUnlock(app, "font", item, grant);
        assertEquals(List.of("granted"), log);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void clickPositive() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final class Item implements UnlockItem {
        final boolean rate;
        final boolean like;
        final boolean share;
        final boolean grantedOnUnlock;

        Item(boolean rate, boolean like, boolean share, boolean grantedOnUnlock) {
            this.rate = rate;
            this.like = like;
            this.share = share;
            this.grantedOnUnlock = grantedOnUnlock;
        }

        @Override
        public boolean isRateUnlock() {
            return rate;
        }

        @Override
        public boolean isLikeUnlock() {
            return like;
        }

        @Override
        public boolean isShareUnlock() {
            return share;
        }

        @Override
        public boolean isGrantedOnUnlock() {
            return grantedOnUnlock;
        }
    }
}
