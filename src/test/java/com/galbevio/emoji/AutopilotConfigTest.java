package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutopilotConfigTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    @Test
    public void aDownloadAsksForTheConfiguredTopicsAndReplacesThemWithTheServersAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<JsonObject> requests = new ArrayList<>();
        LocalServer.handle("/autopilot/get", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
                synchronized (requests) {
                    requests.add(request);
                }
                String answer = "{\"data\":{\"json_id\":\"server-2\",\"topics\":{\"topic-sticker\":{\"topic_id\":\"topic-sticker\","
                        + "\"topic_type\":\"one_day\",\"case_id\":\"c2\",\"variations\":{\"sticker_prediction_enabled\":{\"value\":\"true\"}}}}}}";
                LocalServer.send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
            }
        });
        ConfigManager manager = ConfigManager.ConfigManagerHolder.getInstance();
        assertEquals("local-1", manager.getJsonId());

        manager.refreshRemoteConfig();
        long deadline = System.currentTimeMillis() + 10000;
        while (manager.fetching && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, requests.size());
        assertEquals("topic-sticker", requests.get(0).getAsJsonArray("capacity").get(0).getAsString());
        assertEquals("local-1", requests.get(0).get("json_id").getAsString());
        assertEquals("server-2", manager.getJsonId());
        assertEquals("c2", manager.getTopicConfig("topic-sticker").get("case_id").getAsString());
        assertTrue(PrefsUtils.hasInitialized(app));
        assertEquals(1, PrefsUtils.getServerCount(app));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
