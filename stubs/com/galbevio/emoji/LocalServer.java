/*
 * Stand-in for the servers this app talks to that can't be had here (content downloads, weather,
 * GIF API, H5 game API, remote config). A plain JDK HTTP server on 127.0.0.1 that serves the
 * files of a data folder (-Dserver.data, default target/server-data) at their paths and answers
 * the computed endpoints registered by handle(); without -Dserver.data it also serves the sample
 * content of stubs/server-data. Start and the tests that need it start it.
 */
package com.galbevio.emoji;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalServer {

    public static final int PORT = Integer.getInteger("server.port", 8765);
    /**
     * Hosts written in the code as plain http:// without a port (the GIF API) are mapped to
     * 127.0.0.1 by the test JVM's hosts file (-Djdk.net.hosts.file); they reach port 80, so the
     * same contexts are also served there when the port can be bound.
     */
    public static final int HTTP_PORT = Integer.getInteger("server.httpPort", 80);
    /** https:// hosts written in the code (web search suggestions) reach this port. */
    public static final int HTTPS_PORT = Integer.getInteger("server.httpsPort", 443);
    private static HttpServer server;
    private static HttpServer httpServer;

    private LocalServer() {
    }

    /** Sample content served where the data folder has no such file: stubs/server-data. */
    public static final File SAMPLE_DATA = new File("stubs/server-data");

    /** The folder whose files are served. */
    public static File dataDir() {
        return new File(System.getProperty("server.data", "target/server-data"));
    }

    /** A file of the data folder; with no -Dserver.data, the sample content's when the folder lacks it. */
    static File dataFile(String path) {
        File file = new File(dataDir(), path);
        return file.exists() || System.getProperty("server.data") != null ? file : new File(SAMPLE_DATA, path);
    }

    /**
     * The plain listeners and the HTTPS one. Under Robolectric call it once its environment is set
     * up (in the test, not in @BeforeClass): JSSE made before Robolectric puts its security provider
     * (Conscrypt) first fails its first handshake under it.
     */
    public static synchronized void startForRun() throws IOException {
        startHttp();
        synchronized (System.getProperties()) {
            if (System.getProperties().put(LocalServer.class.getName() + ".https", Boolean.TRUE) == null) {
                startHttps();
            }
        }
    }

    /** The plain listeners only (Start's @BeforeClass: the application asks the IP-to-country service at once). */
    public static synchronized void startHttp() throws IOException {
        if (server != null) {
            return;
        }
        // Robolectric loads this class once per sandbox; the server started by another sandbox of
        // this JVM is shared through the system properties.
        synchronized (System.getProperties()) {
            server = (HttpServer) System.getProperties().get(LocalServer.class.getName());
            if (server != null) {
                return;
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            System.getProperties().put(LocalServer.class.getName(), server);
            try {
                httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
                System.getProperties().put(LocalServer.class.getName() + ".http", httpServer);
            } catch (IOException e) {
                System.err.println("LocalServer: port " + HTTP_PORT + " not available: " + e);
            }
        }
        createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The sample content shipped with this stand-in (the sticker groups the shipped
                // config lists) when no data folder is given.
                File file = dataFile(exchange.getRequestURI().getPath());
                if (file.isDirectory()) {
                    // A page address ending in "/" (an Instagram post link) serves its index.html.
                    file = new File(file, "index.html");
                }
                if (!file.isFile()) {
                    send(exchange, 404, new byte[0]);
                    return;
                }
                // Conditional GET (the H5 game package download): Last-Modified from the file's
                // time, 304 when the client sends that same time back.
                String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(
                        Instant.ofEpochMilli(file.lastModified()).atZone(ZoneOffset.UTC));
                exchange.getResponseHeaders().set("Last-Modified", lastModified);
                if (lastModified.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"))) {
                    send(exchange, 304, new byte[0]);
                    return;
                }
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        // The GIF API (api.riffsy.com/v1): tags, search and trending made from the GIF files of
        // <data>/gif, each served at /gif/<name>.gif; "pos" is the offset of the next page.
        createContext("/v1/tags", new GifApiHandler("tags"));
        createContext("/v1/search", new GifApiHandler("search"));
        createContext("/v1/trending", new GifApiHandler("trending"));
        // The weather query (<libCommons Domain>/app<AppID>/weather/query?location=[lat,lon]...):
        // answers the weather data given for that location in <data>/weather/<lat>,<lon>.json as
        // {"data": ...}, or a response error when there is none.
        createContext("/app", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                int at = query == null ? -1 : query.indexOf("location=[");
                if (!exchange.getRequestURI().getPath().matches("/app\\d+/weather/query") || at < 0) {
                    send(exchange, 404, new byte[0]);
                    return;
                }
                String location = query.substring(at + 10, query.indexOf(']', at));
                File file = dataFile("weather/" + location + ".json");
                String body = file.isFile()
                        ? "{\"data\":" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) + "}"
                        : "{\"response\":{\"error\":\"no weather for " + location + "\"}}";
                send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
            }
        });
        // The IP-to-country service (POST {"ip": ...}): the country given for that address in
        // <data>/ip2country.json ({"<ip>": "<code>", "*": "<code for any other>"}).
        createContext("/ip2country/get", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = dataFile("ip2country.json");
                try {
                    JSONObject request = new JSONObject(new String(readAll(exchange), StandardCharsets.UTF_8));
                    JSONObject codes = new JSONObject(file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "{}");
                    String code = codes.optString(request.optString("ip"), codes.optString("*"));
                    JSONObject body = new JSONObject().put("meta", new JSONObject().put("code", 200))
                            .put("data", new JSONObject().put("country_code", code));
                    send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    send(exchange, 400, new byte[0]);
                }
            }
        });
        server.start();
        if (httpServer != null) {
            httpServer.start();
        }
    }

    /**
     * The HTTPS listener, with the key of the store the test JVM trusts (javax.net.ssl.trustStore,
     * made by keytool at build time for the hosts of src/test/hosts). It answers the web search
     * suggestions (suggestqueries.google.com/complete/search?q=...) as ["q", [suggestions]]: the
     * lines of <data>/search/suggestions.txt that start with q, ignoring case, at most 10.
     */
    private static void startHttps() {
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) {
            return;
        }
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (java.io.InputStream in = new java.io.FileInputStream(store)) {
                keyStore.load(in, password);
            }
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/complete/search", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String q = "";
                    for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                        q = pair.startsWith("q=") ? URLDecoder.decode(pair.substring(2), "UTF-8") : q;
                    }
                    File file = dataFile("search/suggestions.txt");
                    JSONArray found = new JSONArray();
                    for (String line : file.isFile() ? Files.readAllLines(file.toPath()) : new ArrayList<String>()) {
                        if (found.length() < 10 && !q.isEmpty() && line.toLowerCase().startsWith(q.toLowerCase())) {
                            found.put(line);
                        }
                    }
                    send(exchange, 200, new JSONArray().put(q).put(found).toString().getBytes(StandardCharsets.UTF_8));
                }
            });
            https.start();
        } catch (IOException | GeneralSecurityException e) {
            System.err.println("LocalServer: no https on port " + HTTPS_PORT + ": " + e);
        }
    }

    private static void createContext(String path, HttpHandler handler) {
        server.createContext(path, handler);
        HttpServer http = httpServer != null ? httpServer
                : (HttpServer) System.getProperties().get(LocalServer.class.getName() + ".http");
        if (http != null) {
            http.createContext(path, handler);
        }
    }

    private static final class GifApiHandler implements HttpHandler {
        private final String kind;

        GifApiHandler(String kind) {
            this.kind = kind;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/gif/";
            List<String> names = new ArrayList<>();
            String[] files = new File(dataDir(), "gif").list();
            if (files != null) {
                for (String file : files) {
                    String name = file.endsWith(".gif") ? file.substring(0, file.length() - 4) : null;
                    String tag = query.get("tag");
                    if (name != null && (!kind.equals("search") || (tag != null && name.contains(tag.toLowerCase())))) {
                        names.add(name);
                    }
                }
            }
            Collections.sort(names);
            int pos = parseInt(query.get("pos"), 0);
            int end = Math.min(names.size(), pos + parseInt(query.get("limit"), 20));
            try {
                JSONObject body = new JSONObject();
                JSONArray items = new JSONArray();
                for (int i = pos; i < end; i++) {
                    String url = base + names.get(i) + ".gif";
                    if (kind.equals("tags")) {
                        items.put(new JSONObject().put("name", names.get(i)).put("image", url)
                                .put("path", "/v1/search?tag=" + names.get(i)));
                    } else {
                        JSONObject gif = new JSONObject().put("url", url);
                        items.put(new JSONObject().put("id", names.get(i)).put("title", names.get(i))
                                .put("media", new JSONArray().put(new JSONObject().put("gif", gif).put("tinygif", gif))));
                    }
                }
                body.put(kind.equals("tags") ? "tags" : "results", items);
                body.put("next", String.valueOf(end));
                send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                send(exchange, 500, new byte[0]);
            }
        }

        private static int parseInt(String value, int fallback) {
            try {
                return value == null ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** Adds a computed endpoint. */
    public static synchronized void handle(String path, HttpHandler handler) throws IOException {
        startForRun();
        createContext(path, handler);
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
