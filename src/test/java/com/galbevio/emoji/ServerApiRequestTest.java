package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerApiRequestTest {

    private final List<String> received = new ArrayList<>();
    private String path;

    @Before
    public void serve() throws Exception {
        Start.hostMainLoop();
        AppContext4.application = RuntimeEnvironment.getApplication();
        path = "/server-api-test-" + System.nanoTime() + "/country";
        LocalServer.handle(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                synchronized (received) {
                    received.add(exchange.getRequestMethod() + " " + body);
                }
                String answer = "{\"meta\":{\"code\":200},\"data\":{\"country_code\":\"DE\"}}";
                LocalServer.send(exchange, 200, answer.getBytes("UTF-8"));
            }
        });
    }

    @Test
    public void executePostsParametersAndDeliversTheParsedResult() throws Exception {
        Request request = new Request();
        request.execute();
        request.await();

        assertEquals("DE", request.result.countryCode);
        assertEquals(1, received.size());
        assertEquals("POST {\"ip\":\"10.0.0.1\"}", received.get(0));
    }

    @Test
    public void secondRequestForThePathIsServedFromTheCache() throws Exception {
        Request first = new Request();
        first.execute();
        first.await();
        Request second = new Request();
        second.execute();
        second.await();

        assertEquals("DE", second.result.countryCode);
        assertEquals(1, received.size());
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

    private static final class Country implements ApiResult {
        final String countryCode;

        Country(String countryCode) {
            this.countryCode = countryCode;
        }
    }

    private final class Request extends ServerApiRequest {
        Country result;

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (result == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(result != null);
        }

        @Override
        protected ApiResult parseResponse(JSONObject data) {
            return new Country(data.optString("country_code"));
        }

        @Override
        protected String getUrl() {
            return "http://127.0.0.1:" + LocalServer.PORT + path;
        }

        @Override
        protected void deliverResult(ApiResult apiResult) {
            result = (Country) apiResult;
        }

        @Override
        protected JSONObject buildParams() {
            try {
                return new JSONObject().put("ip", "10.0.0.1");
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        protected String getPath() {
            return path;
        }
    }
}
