package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bravoria.weather.plugin.AcbWeatherActivity;

import com.facebook.ads.AudienceNetworkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's own ad library as MainApplication starts it: its config, a placement loaded from the
 * stand-in networks, and the after-send ad policy.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void waitForTheAdLibrary() throws InterruptedException {
        Start.hostMainLoop();
        // The ad library, the after-send counters and the screen broadcasts keep the application
        // they first started with, and the keyboard its session; each test here has its own.
        ReflectionHelpers.setStaticField(AppContexts.class, "appContext", app);
        ReflectionHelpers.setField(InterstitialAdManager.getInstance(), "placementPool", new PlacementPool());
        ReflectionHelpers.setStaticField(SendAdPolicy.class, "prefs", app.getSharedPreferences("recommend_shared_preferences", 0));
        ReflectionHelpers.setStaticField(SendAdPolicy.class, "adShownThisSession", false);
        ReflectionHelpers.setStaticField(SessionTracker2.class, "inSession", false);
        ReflectionHelpers.setStaticField(SystemBroadcastManager.class, "instance", null);
        // Its ad events go to the app's log, which is on in debug builds.
        ReflectionHelpers.setStaticField(Logger.class, "mode", Logger.LogMode.ENABLED);
        for (int i = 0; i < 500 && !AdsManager.AdsManagerHolder.getInstance().initialized; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applicationStartsTheAdLibraryFromItsShippedConfig() {
        assertTrue(AdsManager.AdsManagerHolder.getInstance().initialized);
        assertTrue(AdsManager.AdsManagerHolder.getInstance().isEnabled());
        assertEquals("interstitial", AdsConfig.getMap("adPlacements", "CopyLink_DownloadSuccess").get("adType"));

        // A package the app config does not name is refused.
        Application other = new Application() {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }

            @Override
            public Resources getResources() {
                return app.getResources();
            }
        };
        try {
            AdsManager.AdsManagerHolder.getInstance().loadConfig(other);
            fail();
        } catch (RuntimeException e) {
            assertEquals("not support the app!", e.getMessage());
        }
    }

    @Test
    public void loaderDeliversAnAdOfItsPlacementFromTheStandInNetwork() throws InterruptedException {
        final Object[] result = new Object[2];
        AdLoader.AdLoadListener listener = new AdLoader.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<AbstractAd> ads) {
                result[0] = ads;
            }

            @Override
            public void onLoadFailed(AdError2 error) {
                result[1] = error;
            }
        };
        AdLoader2.load("App_ThemeRecommendList_RewardedVideo").load(1, listener);
        for (int i = 0; i < 300 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<?> ads = (List<?>) result[0];
        assertNotNull(ads);
        assertTrue(ads.get(0) instanceof FacebookRewardedVideoItem);

        // A placement the config does not know fails with code 2.
        result[1] = null;
        AdLoader2.load("No_Such_Placement").load(1, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdErrors.errorFromCode(2).toString(), String.valueOf(result[1]));
    }

    @Test
    public void afterSendAdFollowsRemoteSwitchesAndDailyCounters() {
        Map<String, Object> ad = new HashMap<>();
        ad.put("Enable", true);
        ad.put("SentIndexOfSession", 2);
        ad.put("MaxCountOfDay", 1);
        ad.put("PackageNameExclude", Collections.singletonList("com.excluded"));
        Map<String, Object> sent = Collections.<String, Object>singletonMap("AD", ad);
        Map<String, Object> config = Collections.<String, Object>singletonMap("Application",
                Collections.singletonMap("KeyboardSent", sent));
        ReflectionHelpers.setStaticField(RemoteConfig.class, "config", config);
        SessionTracker2.startSession();
        SessionTracker2.endSession();
        SessionTracker2.startSession();

        SendAdPolicy.checkNewDay();
        assertFalse(SendAdPolicy.shouldShowAd("com.chat"));
        SendAdPolicy.checkNewDay();
        assertTrue(SendAdPolicy.shouldShowAd("com.chat"));
        assertFalse(SendAdPolicy.shouldShowAd("com.excluded"));

        SendAdPolicy.recordAdDisplayed("display_ad_count", "success_display_ad_last_session_count");
        assertFalse(SendAdPolicy.shouldShowAd("com.chat"));
        SendAdPolicy.onSendFinished();
        SessionTracker2.endSession();
        SessionTracker2.startSession();
        // A later session, but shown once today: the daily cap holds it back.
        assertFalse(SendAdPolicy.shouldShowAd("com.chat"));
        assertEquals(1, app.getSharedPreferences("recommend_shared_preferences", 0).getInt("display_ad_count", 0));
    }

    /**
     * The download dialog's chance preloads its interstitial; closing its download shows it
     * after the loading screen, with show and click reported, and its close preloads the next one.
     */
    @Test
    public void downloadDialogShowsItsInterstitialAfterTheLoadingScreen() throws InterruptedException {
        Intent dialog = new Intent(app, InstagramDownloadActivity.class).putExtra("type", 1)
                .putExtra("video_link", "http://127.0.0.1:" + LocalServer.PORT + "/v.mp4");
        InstagramDownloadActivity activity = Robolectric.buildActivity(InstagramDownloadActivity.class, dialog).setup().get();
        awaitInterstitial();
        ShadowLog.clear();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ua).performClick();
        activity.findViewById(R.id.iap14_download_close).performClick();
        assertEquals(0, InterstitialAdManager.getAvailableCount("CopyLink_DownloadSuccess"));

        ActivityController<AdLoadingActivity> loading = Robolectric.buildActivity(AdLoadingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(loading.get().isFinishing());
        loading.pause().stop().destroy();
        ActivityController<AudienceNetworkActivity> ad = Robolectric.buildActivity(AudienceNetworkActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.pause().stop().destroy();
        assertTrue(logged("KCAD_Show_CopyLink_DownloadSuccess") && logged("KCAD_Click_CopyLink_DownloadSuccess"));
        awaitInterstitial();
    }

    /**
     * The DIY success page loads the express ad of its placement into its ad view and shows
     * it, with show and click reported.
     */
    @Test
    public void successPageShowsItsExpressAd() throws InterruptedException {
        ViewGroup container = Robolectric.buildActivity(SuccessActivity.class).setup().get().findViewById(R.id.h6);
        ExpressAdView adView = (ExpressAdView) container.getChildAt(0);
        awaitAd(adView);
        assertEquals(300, adView.getSize().width);
        ((ViewGroup) adView.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("KCAD_Show_diy_saved_success_page_halfscreen_express_ad_view")
                && logged("KCAD_Click_diy_saved_success_page_halfscreen_express_ad_view"));
    }

    /**
     * After a send, the next input shows the preloaded native ad in the keyboard's after-send
     * slot, in the template whose views the slot colours, at the slot's width, with show and click
     * reported.
     */
    @Test
    public void keyboardShowsTheAfterSendAdAtTheNextInput() throws InterruptedException {
        Map<String, Object> application = new HashMap<>(RemoteConfig.getMap("Application"));
        Map<String, Object> ad = new HashMap<>();
        ad.put("Enable", true);
        ad.put("MaxCountOfDay", 1);
        application.put("KeyboardSent", Collections.singletonMap("AD", ad));
        Map<String, Object> config = new HashMap<>(RemoteConfig.getMap());
        config.put("Application", application);
        ReflectionHelpers.setStaticField(RemoteConfig.class, "config", config);
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        View input = ime.onCreateInputView();
        ime.setInputView(input);
        // The day's first session (index 0) shows none.
        ime.onWindowShown();
        ime.onWindowHidden();
        ime.onWindowShown();
        SendAdPolicy.onSendFinished();
        for (int i = 0; i < 300 && ChanceNameMapper.getAds("Keyboard_AfterSend_Inside_Express", 1).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EditorInfo info = new EditorInfo();
        info.packageName = "com.chat";
        KeyboardHarness.attach(ime, info, new EditText(app).onCreateInputConnection(info));
        Start.hostInputWindow(Robolectric.setupActivity(android.app.Activity.class), input);
        int height = input.getHeight();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        ViewGroup bar = KeyboardService.getKeyboardView().keyboardPanels.findViewById(R.id.g5);
        View slot = bar.getChildAt(bar.getChildCount() - 1);
        assertTrue(slot instanceof AfterSendAdLayout);
        // The slot takes the keys' place under the function bar; the keyboard keeps its height.
        assertEquals(height, input.getHeight());
        int[] slotAt = new int[2];
        int[] barAt = new int[2];
        slot.getLocationInWindow(slotAt);
        View functionBar = KeyboardService.getKeyboardView().keyboardPanels.getBarViewGroup();
        functionBar.getLocationInWindow(barAt);
        assertTrue(slotAt[1] >= barAt[1] + functionBar.getHeight());
        assertEquals("Ad", ((TextView) slot.findViewById(R.id.ad_title)).getText().toString());
        // The ad, its cover first, spans the keyboard's width less the slot's 10 dp margins.
        View cover = slot.findViewById(R.id.ad_cover_img);
        assertEquals(slot.getWidth() - 2 * DensityUtils.dpToPx(app, 10), cover.getWidth());
        assertTrue(cover.getHeight() > 0);
        ((View) slot.findViewById(R.id.ad_title).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("KCAD_Show_Keyboard_AfterSend_Inside_Express") && logged("KCAD_Click_Keyboard_AfterSend_Inside_Express"));
    }

    /**
     * After a send in Instagram's comment field the guide takes the keys' place, until the bar's
     * back closes it and the keys come back.
     */
    @Test
    public void instagramGuideStaysUntilTheBarsBack() {
        Map<String, Object> guide = new HashMap<>();
        guide.put("Enable", true);
        guide.put("MaxShowCount", 1);
        Map<String, Object> application = new HashMap<>(RemoteConfig.getMap("Application"));
        application.put("ThirdApps", Collections.singletonMap("InstagramHelper", Collections.singletonMap("GuideWhenSent", guide)));
        Map<String, Object> config = new HashMap<>(RemoteConfig.getMap());
        config.put("Application", application);
        ReflectionHelpers.setStaticField(RemoteConfig.class, "config", config);
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        ime.setInputView(ime.onCreateInputView());
        ime.onWindowShown();
        ime.onWindowHidden();
        ime.onWindowShown();
        SendAdPolicy.onSendFinished();
        EditorInfo info = new EditorInfo();
        info.packageName = "com.instagram.android";
        EditText comment = new EditText(app);
        comment.setHint("Add a comment…");
        KeyboardHarness.attach(ime, info, comment.onCreateInputConnection(info));

        ViewGroup guides = KeyboardService.getKeyboardView().keyboardPanels.findViewById(R.id.g5);
        assertTrue(guides.getChildAt(guides.getChildCount() - 1) instanceof ActionButtonView);
        assertEquals(View.INVISIBLE, KeyboardManager.getInstance().emojiPanel.getVisibility());
        KeyboardService.getKeyboardView().functionBar.getSettingsButton().performClick();
        assertEquals(0, guides.getChildCount());
        assertEquals(View.VISIBLE, KeyboardManager.getInstance().emojiPanel.getVisibility());
    }

    /**
     * After-send interstitial: with its switch off a ready interstitial stays unshown; switched on,
     * at its session interval, the next input opens it once, with show and click reported.
     */
    @Test
    public void afterSendInterstitialOpensOnlyWhenSwitchedOn() throws InterruptedException {
        Map<String, Object> interstitial = new HashMap<>();
        interstitial.put("MaxCountOfDay", 1);
        Map<String, Object> sent = new HashMap<>();
        sent.put("AD", Collections.singletonMap("Enable", true));
        sent.put("InterstitialAD", interstitial);
        Map<String, Object> application = new HashMap<>(RemoteConfig.getMap("Application"));
        application.put("KeyboardSent", sent);
        Map<String, Object> config = new HashMap<>(RemoteConfig.getMap());
        config.put("Application", application);
        ReflectionHelpers.setStaticField(RemoteConfig.class, "config", config);
        InterstitialAdManager.preload(1, "Keyboard_AfterSend_Outside");
        for (int i = 0; i < 300 && InterstitialAdManager.getAvailableCount("Keyboard_AfterSend_Outside") == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        ime.setInputView(ime.onCreateInputView());
        ime.onWindowShown();
        ime.onWindowHidden();
        ime.onWindowShown();
        EditorInfo info = new EditorInfo();
        info.packageName = "com.chat";
        KeyboardHarness.attach(ime, info, new EditText(app).onCreateInputConnection(info));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        interstitial.put("Enable", true);
        ime.onStartInputView(info, true);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ActivityController<AdLoadingActivity> loading = Robolectric.buildActivity(AdLoadingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        loading.pause().stop().destroy();
        ActivityController<AudienceNetworkActivity> ad = Robolectric.buildActivity(AudienceNetworkActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.pause().stop().destroy();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(logged("KCAD_Show_Keyboard_AfterSend_Outside") && logged("KCAD_Click_Keyboard_AfterSend_Outside"));
    }

    /** The weather screen's ad view loads the banner of the placement the app gives it. */
    @Test
    public void weatherScreenShowsItsExpressAd() throws InterruptedException {
        ViewGroup container = Robolectric.buildActivity(AcbWeatherActivity.class).setup().get().findViewById(R.id.rl_ad_container);
        ExpressAd2 adView = (ExpressAd2) container.getChildAt(0);
        awaitAd(adView);
        assertEquals(320, adView.getSize().width);
    }

    /** Screen off and on reach the visibility monitor of the weather screen's ad view. */
    @Test
    public void screenOffAndOnReachTheExpressAdsVisibilityMonitor() throws InterruptedException {
        ViewGroup container = Robolectric.buildActivity(AcbWeatherActivity.class).setup().get().findViewById(R.id.rl_ad_container);
        awaitAd((ViewGroup) container.getChildAt(0));
        ExpressVisibilityMonitor monitor = ReflectionHelpers.getField(container.getChildAt(0), "visibilityMonitor");
        screen(Intent.ACTION_SCREEN_ON);
        assertTrue(monitor.isVisible());
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        screen(Intent.ACTION_SCREEN_OFF);
        assertFalse(monitor.isVisible());
    }

    private void screen(String action) {
        Looper worker = HandlerHub.InstanceHolder.getInstance().workerHandler.getLooper();
        shadowOf(worker).idle();
        app.sendBroadcast(new Intent(action));
        shadowOf(worker).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith(event + " "));
    }

    private static void awaitAd(ViewGroup adView) throws InterruptedException {
        for (int i = 0; i < 300 && adView.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void awaitInterstitial() throws InterruptedException {
        for (int i = 0; i < 300 && InterstitialAdManager.getAvailableCount("CopyLink_DownloadSuccess") == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, InterstitialAdManager.getAvailableCount("CopyLink_DownloadSuccess"));
    }
}
