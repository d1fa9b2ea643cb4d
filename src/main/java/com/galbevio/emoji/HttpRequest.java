package com.galbevio.emoji;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * One HTTP exchange over HttpURLConnection. start() runs it on the calling thread, startAsync()
 * on a new one; the listeners hear the headers, each chunk of the body and the end. Without a data
 * listener the body is kept in responseBody.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }

    public enum State {
        READY, RUNNING, FINISHED, FAILED, CANCELLED
    }

    public interface HeaderReceivedListener {
        void onHeaderReceived(HttpRequest request);
    }

    public interface DataReceivedListener {
        void onDataReceived(HttpRequest request, byte[] data);
    }

    public interface FinishedListener {
        void onFinished(HttpRequest request);

        void onFailed(HttpRequest request, HttpError error);
    }

    public final String url;
    public final HttpMethod method;
    private final JSONObject body;
    private final Map<String, String> requestHeaders = new LinkedHashMap<>();
    private Map<String, String> parameters;
    private int timeout = 30000;

    private HeaderReceivedListener headerReceivedListener;
    private DataReceivedListener dataReceivedListener;
    private FinishedListener finishedListener;

    private volatile State state = State.READY;
    private volatile HttpURLConnection connection;
    private HttpError error;

    public int statusCode = -1;
    public Map<String, List<String>> headerFields = new HashMap<>();
    public byte[] responseBody = new byte[0];

    public HttpRequest(String url, HttpMethod method) {
        this(url, method, null);
    }

    /** body, when given, is sent as JSON (for GET its keys become query parameters). */
    public HttpRequest(String url, HttpMethod method, JSONObject body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public void setRequestHeader(String name, String value) {
        requestHeaders.put(name, value);
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public void setTimeout(int millis) {
        timeout = millis;
    }

    public void setHeaderReceivedListener(HeaderReceivedListener listener) {
        headerReceivedListener = listener;
    }

    public void setDataReceivedListener(DataReceivedListener listener) {
        dataReceivedListener = listener;
    }

    public void setFinishedListener(FinishedListener listener) {
        finishedListener = listener;
    }

    public State getState() {
        return state;
    }

    public HttpError getError() {
        return error;
    }

    public long getContentLength() {
        String length = getResponseHeader("Content-Length");
        try {
            return length == null ? -1 : Long.parseLong(length);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getResponseHeader(String name) {
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    /** Clears the outcome of an earlier run so the request can be run again. */
    public void prepare() {
        state = State.READY;
        error = null;
        statusCode = -1;
        headerFields = new HashMap<>();
        responseBody = new byte[0];
    }

    /** Opens the connection and sets method, timeouts and headers; no bytes are sent yet. */
    public void connect() {
        if (connection != null || state == State.CANCELLED) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlWithQuery()).openConnection();
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            connection = conn;
        } catch (IOException | RuntimeException e) {
            error = new HttpError(-1, e.toString(), detail());
        }
    }

    public void startAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, "HttpRequest").start();
    }

    /** Runs the exchange on the calling thread; the listeners are called on it too. */
    public void start() {
        if (state == State.CANCELLED) {
            notifyFinished();
            return;
        }
        connect();
        HttpURLConnection conn = connection;
        if (conn == null) {
            fail(error != null ? error : new HttpError(-1, "not connected", detail()));
            return;
        }
        state = State.RUNNING;
        try {
            byte[] payload = requestBody();
            if (payload != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(payload);
                out.close();
            }
            statusCode = conn.getResponseCode();
            headerFields = conn.getHeaderFields();
            if (headerReceivedListener != null) {
                headerReceivedListener.onHeaderReceived(this);
            }
            InputStream in = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // A gzip body asked for with an own Accept-Encoding header is not unpacked by the
            // connection itself.
            if (in != null && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream kept = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int read;
                while (state != State.CANCELLED && (read = in.read(buffer)) != -1) {
                    byte[] chunk = new byte[read];
                    System.arraycopy(buffer, 0, chunk, 0, read);
                    if (dataReceivedListener != null) {
                        dataReceivedListener.onDataReceived(this, chunk);
                    } else {
                        kept.write(chunk);
                    }
                }
                in.close();
            }
            responseBody = kept.toByteArray();
        } catch (IOException | RuntimeException e) {
            if (state != State.CANCELLED) {
                fail(new HttpError(-1, e.toString(), detail()));
                return;
            }
        } finally {
            conn.disconnect();
            connection = null;
        }
        if (state != State.CANCELLED && statusCode >= 400) {
            fail(new HttpError(statusCode, "HTTP " + statusCode, detail()));
            return;
        }
        if (state != State.CANCELLED) {
            state = State.FINISHED;
        }
        notifyFinished();
    }

    public void cancel() {
        state = State.CANCELLED;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private void notifyFinished() {
        if (finishedListener != null) {
            finishedListener.onFinished(this);
        }
    }

    private void fail(HttpError httpError) {
        error = httpError;
        state = State.FAILED;
        if (finishedListener != null) {
            finishedListener.onFailed(this, httpError);
        }
    }

    private Map<String, Object> detail() {
        Map<String, Object> detail = new HashMap<>();
        detail.put("url", url);
        return detail;
    }

    private String urlWithQuery() throws UnsupportedEncodingException {
        if (method != HttpMethod.GET) {
            return url;
        }
        Map<String, String> query = new LinkedHashMap<>();
        if (parameters != null) {
            query.putAll(parameters);
        }
        if (body != null) {
            java.util.Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                query.put(key, String.valueOf(body.opt(key)));
            }
        }
        String encoded = encode(query);
        if (encoded.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + encoded;
    }

    private byte[] requestBody() throws UnsupportedEncodingException {
        if (method == HttpMethod.GET) {
            return null;
        }
        if (body != null) {
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            return body.toString().getBytes("UTF-8");
        }
        if (parameters != null) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            return encode(parameters).getBytes("UTF-8");
        }
        return null;
    }

    private static String encode(Map<String, String> values) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }
}
