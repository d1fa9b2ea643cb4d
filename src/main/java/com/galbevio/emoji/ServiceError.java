/*
 * Holds an error code and message and formats them for logs.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.util.Map;

public final class ServiceError {
    private int code;
    private String message;
    private String key;
    private Map<String, Object> userInfo;

    public ServiceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final String toString() {
        // For ServiceError(1, "DataError") this builds "AcbError(code=1,message=DataError)". A
        // non-null key is printed instead of the code, and an empty message is left out.
        StringBuilder strbuilder = new StringBuilder("AcbError(");
        if (key != null) {
            strbuilder.append("key=");
            strbuilder.append(key);
        } else {
            strbuilder.append("code=");
            strbuilder.append(code);
        }
        if (!TextUtils.isEmpty(message)) {
            strbuilder.append(",message=");
            strbuilder.append(message);
        }
        if (userInfo != null && !userInfo.isEmpty()) {
            strbuilder.append(",userInfo={");
            // Entries are separated by commas, with no trailing comma, in the map's iteration
            // order: ",userInfo={a:1,b:2}".
            boolean isFirst = true;
            for (Map.Entry<String, Object> entry : userInfo.entrySet()) {
                if (isFirst)
                    isFirst = false;
                else
                    strbuilder.append(",");
                strbuilder.append(entry.getKey());
                strbuilder.append(":");
                strbuilder.append(entry.getValue());
            }
            strbuilder.append("}");
        }
        return strbuilder.append(")").toString();
    }
}
