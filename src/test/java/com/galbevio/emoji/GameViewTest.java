package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import net.vallara.internal.h5game.GameView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.facebook.ads.AudienceNetworkActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

    private static final String URL = "http://127.0.0.1:" + LocalServer.PORT + "/h5/g1/index.html";
    private android.app.Activity app;

    @Before
    public void setUp() throws Exception {
        Start.hostMainLoop();
        // The ad library keeps the first test's Application, and its placements that Application's
        // ads; each test has its own.
        AppContexts.setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(InterstitialAdManager.getInstance(), "placementPool", new PlacementPool());
        ReflectionHelpers.setField(AdLoader2.getInstance(), "placementPool", new PlacementPool());
        app = Robolectric.setupActivity(android.app.Activity.class);
        File zip = new File(LocalServer.dataDir(), "h5/g1.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html><body>game</body></html>".getBytes());
        }
        LocalServer.startForRun();
    }

    private static GameSession session() throws Exception {
        GameInfo game = new GameInfo();
        game.json = new JSONObject().put("id", "g1").put("url", URL);
        GameSession session = new GameSession(game);
        session.playerId = "p1";
        return session;
    }

    @Test
    public void startGameLoadsItTheBridgeAnswersAndThePackageIsDownloadedForTheNextPlay() throws Exception {
        GameView view = new GameView(app);
        app.setContentView(view);
        GameSession session = session();
        session.loaded = true;
        session.closed = true;
        view.startGame(session, null);
        WebView webView = ReflectionHelpers.getField(view, "webView");
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(GameView.PlayState.LOADING, view.state);

        GameJsBridge bridge = (GameJsBridge) shadowOf(webView).getJavascriptInterface("H5GameBridge");
        bridge.invoke("initializeAsync", "{\"handler\":\"Game\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameView.PlayState.PLAYING, view.state);
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("Game._invokeDidFinish('initializeAsync',{") && answer.contains("\"player_id\":\"p1\""));

        // Player data is stored and read back.
        bridge.invoke("player.setDataAsync", "{\"level\":3}");
        shadowOf(GameStorage.getInstance().getHandler().getLooper()).idle();
        bridge.invoke("player.getDataAsync", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Game._invokeDidFinish('player.getDataAsync',{\"level\":3})", shadowOf(webView).getLastEvaluatedJavascript());
        // The game's coins are kept on its session.
        bridge.invoke("setCoin", "12.5");
        assertEquals(12.5, session.coins, 0);
        // An unknown call is answered as unsupported.
        bridge.invoke("player.unknown", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Game._invokeDidFinish('player.unknown','unsupported_action')", shadowOf(webView).getLastEvaluatedJavascript());

        // initializeAsync of a game that was played before fetched its package; the next play is local.
        GameInfo game = session.getGame();
        for (int i = 0; i < 100 && !game.isDownloaded(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(game.isDownloaded());
        GameView next = new GameView(app);
        next.startGame(session(), null);
        WebView nextWebView = ReflectionHelpers.getField(next, "webView");
        assertEquals(URL, shadowOf(nextWebView).getLastLoadedUrl());
        GameSession played = session();
        played.loaded = true;
        GameView local = new GameView(app);
        local.startGame(played, null);
        WebView localWebView = ReflectionHelpers.getField(local, "webView");
        assertEquals("file://" + game.getIndexFilePath(), shadowOf(localWebView).getLastLoadedUrl());
        // The game's local page may read no other file and reach no other origin.
        assertFalse(localWebView.getSettings().getAllowFileAccessFromFileURLs() || localWebView.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    private static void await(WebView webView, String script) throws InterruptedException {
        for (int i = 0; i < 300 && !script.equals(shadowOf(webView).getLastEvaluatedJavascript()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(script, shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** Shows the stand-in network's full-screen ad the GameView started (from the ad library's context), then closes it. */
    private static void watchAd() {
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(AudienceNetworkActivity.class,
                shadowOf(AppContexts.getApplication()).getNextStartedActivity()).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pauseAndResumeTellTheGameAndQuitShowsTheExitInterstitial() throws Exception {
        GameView view = new GameView(app);
        app.setContentView(view);
        GameSession session = session();
        session.game.json.put("channel", "vendor");
        ReflectionHelpers.<Set<String>>getField(session, "blockedKeys").add("enter");
        view.startGame(session, null);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        WebView webView = ReflectionHelpers.getField(view, "webView");
        GameJsBridge bridge = (GameJsBridge) shadowOf(webView).getJavascriptInterface("H5GameBridge");
        bridge.invoke("initializeAsync", "{\"handler\":\"Game\"}");
        bridge.invoke("startGameAsync", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.startTime > 0);

        view.pause();
        await(webView, "Game._sessionEnded()");
        assertTrue(view.paused && shadowOf(webView).wasOnPauseCalled());
        assertEquals(0, session.startTime);
        view.resume();
        await(webView, "Game._resumed()");
        assertFalse(view.paused);
        assertTrue(shadowOf(webView).wasOnResumeCalled() && session.startTime > 0);

        for (int i = 0; i < 300 && ReflectionHelpers.getField(view, "interstitialAd") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.quit();
        watchAd();
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertNull(view.getGamePlay());
        assertEquals(GameView.PlayState.IDLE, view.state);
    }

    @Test
    public void bridgeKeepsStatsLogsEventsAndShowsItsAds() throws Exception {
        H5GameSdk.setCustomerUserId("u1");
        GameView view = new GameView(app);
        app.setContentView(view);
        GameSession session = session();
        view.startGame(session, null);
        WebView webView = ReflectionHelpers.getField(view, "webView");
        GameJsBridge bridge = (GameJsBridge) shadowOf(webView).getJavascriptInterface("H5GameBridge");
        bridge.invoke("initializeAsync", "{\"handler\":\"Game\"}");
        bridge.invoke("startGameAsync", "");
        bridge.invoke("player.setStatsAsync", "{\"round_num\":2}");
        bridge.invoke("player.setStatsAsync", "{\"round_num\":3}");
        bridge.invoke("logEvent", "{\"event\":\"level_up\"}");
        shadowOf(GameStorage.getInstance().getHandler().getLooper()).idle();
        File stats = new File(GameStorage.getInstance().context.getFilesDir(), "game_data_g1_stats");
        assertEquals(2, new org.json.JSONArray(FileUtils.readFileToString(stats)).length());
        // The game's pause (after startGameAsync began the session) reports its rounds' total and clears the stored stats.
        shadowOf(Looper.getMainLooper()).idle();
        view.pause();
        shadowOf(GameStorage.getInstance().getHandler().getLooper()).idle();
        assertFalse(stats.exists());
        StringBuilder events = new StringBuilder();
        for (Object[] event : AutopilotEventLogger.Factory.getInstance().recorded) {
            events.append(event[0]).append('=').append(event[1]).append(event[2]).append(';');
        }
        assertTrue(events.toString(), events.indexOf("h5_game_round=5.0") >= 0 && events.indexOf("\"event_name\":\"level_up\"") >= 0);

        view.resume();
        bridge.invoke("ad.loadInterstitialAdAsync", "");
        await(webView, "Game._invokeDidFinish('ad.loadInterstitialAdAsync',{'status':'ok'})");
        bridge.invoke("ad.showInterstitialAdAsync", "");
        watchAd();
        await(webView, "Game._invokeDidFinish('ad.showInterstitialAdAsync',{'status':'ok'})");
        bridge.invoke("ad.loadRewardedVideoAsync", "");
        await(webView, "Game._invokeDidFinish('ad.loadRewardedVideoAsync',{'status':'ok'})");
        bridge.invoke("ad.showRewardedVideoAsync", "");
        watchAd();
        await(webView, "Game._invokeDidFinish('ad.showRewardedVideoAsync',{\"status\":\"ok\",\"reward\":1})");
    }

    @Test
    public void failedAdLoadsReportTheirErrorOnceQuoted() throws Exception {
        GameView view = new GameView(app);
        app.setContentView(view);
        GameSession session = session();
        Map<GameSession.AdType, String> adIds = ReflectionHelpers.getField(session, "adIds");
        adIds.put(GameSession.AdType.INTERSTITIAL, "H5Games_Missing");
        adIds.put(GameSession.AdType.REWARDED_VIDEO, "H5Games_Missing");
        view.startGame(session, null);
        WebView webView = ReflectionHelpers.getField(view, "webView");
        GameJsBridge bridge = (GameJsBridge) shadowOf(webView).getJavascriptInterface("H5GameBridge");
        bridge.invoke("initializeAsync", "{\"handler\":\"Game\"}");
        bridge.invoke("ad.loadInterstitialAdAsync", "");
        await(webView, "Game._invokeDidFinish('ad.loadInterstitialAdAsync','Placement name not found or is deactivated')");
        bridge.invoke("ad.loadRewardedVideoAsync", "");
        await(webView, "Game._invokeDidFinish('ad.loadRewardedVideoAsync','Placement name not found or is deactivated')");
    }
}
