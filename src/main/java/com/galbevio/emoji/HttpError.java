package com.galbevio.emoji;

import java.util.Map;

/**
 * Why an HttpRequest failed: the HTTP status (or -1 when no answer came) and a message, with
 * optional details such as the URL.
 */
public final class HttpError {
    public final int code;
    public final String message;
    private final Map<String, Object> detail;

    public HttpError(int code, String message, Map<String, Object> detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public Map<String, Object> getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "HttpError(code=" + code + ",message=" + message + ",detail=" + detail + ")";
    }
}
