package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

    private static final String URL = "http://127.0.0.1:" + LocalServer.PORT + "/h5/g1/index.html";
    private android.app.Activity app;

    @Before
    public void setUp() throws Exception {
        Start.hostMainLoop();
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
        GameSession session = new GameSession();
        session.game = new GameInfo();
        session.game.json = new JSONObject().put("id", "g1").put("url", URL);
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
        assertEquals("file://" + game.getIndexFilePath(), shadowOf((WebView) ReflectionHelpers.getField(local, "webView")).getLastLoadedUrl());
    }
}
