/*
 * Game error that carries either a string key or an int code, plus a message and optional extra
 * info; toString prints whichever of these are set.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class H5GameException extends Exception {
    private String key;
    private Map<String, Object> userInfo;
    private String message;
    private H5GameException cause;
    private int code;

    public H5GameException(int code, String message, Map<String, Object> userInfo) {
        // The key here is empty, so the message handed to Exception is ": " followed by the
        // message.
        this("", message, userInfo);
        this.code = code;
    }

    public H5GameException(String key, String message) {
        this(key, message, null);
    }

    private H5GameException(String key, String message, Map<String, Object> userInfo) {
        // For key "io_error" and message "x" the superclass message is "io_error: x", but
        // getMessage below returns only "x".
        super(key + ": " + message);
        this.key = key;
        this.message = message;
        this.userInfo = userInfo;
    }

    @Override
    public final String getMessage() {
        // Never returns null: a null message becomes an empty string.
        return this.message == null ? "" : this.message;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
        sb.append("(");
        // The code is printed only when the key is null or empty. The code constructor sets the key
        // to "", so the code is printed in that case.
        if (!TextUtils.isEmpty(key)) {
            sb.append("key=").append(key);
        } else {
            sb.append("code=").append(code);
        }

        if (!TextUtils.isEmpty(message)) {
            sb.append(",message=").append(message);
        }

        // Entries are printed as key:value pairs separated by commas, in the map's iteration
        // order, for example userInfo={a:1,b:2}.
        if (userInfo != null && !userInfo.isEmpty()) {
            sb.append(",userInfo={");
            boolean first = true;
            Iterator<Entry<String, Object>> iterator = userInfo.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, Object> entry = iterator.next();
                if (first) {
                    first = false;
                } else {
                    sb.append(",");
                }

                sb.append(entry.getKey()).append(":").append(entry.getValue());
            }

            sb.append("}");
        }

        if (cause != null) {
            sb.append(",original=").append(cause.toString());
        }

        // For key io_error and message x, with no other fields set, the result is
        // H5GameException(key=io_error,message=x).
        sb.append(")");
        return sb.toString();
    }
}
