/*
 * Stand-in for the servers this app talks to that can't be had here (content downloads, weather,
 * GIF API, H5 game API, remote config). A plain JDK HTTP server on 127.0.0.1 that serves the
 * files of a data folder (-Dserver.data, default target/server-data) at their paths and answers
 * the computed endpoints registered by handle(). Start and the tests that need it start it.
 */
package com.galbevio.emoji;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class LocalServer {

    public static final int PORT = Integer.getInteger("server.port", 8765);
    private static HttpServer server;

    private LocalServer() {
    }

    /** The folder whose files are served. */
    public static File dataDir() {
        return new File(System.getProperty("server.data", "target/server-data"));
    }

    public static synchronized void startForRun() throws IOException {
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
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(dataDir(), exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    send(exchange, 404, new byte[0]);
                    return;
                }
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
    }

    /** Adds a computed endpoint. */
    public static synchronized void handle(String path, HttpHandler handler) throws IOException {
        startForRun();
        server.createContext(path, handler);
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
