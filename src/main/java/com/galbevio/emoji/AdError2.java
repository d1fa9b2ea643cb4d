/*
 * Holds an error code, a message and an optional extras map that is created on first access, and
 * renders all three as one readable string.
 */
package com.galbevio.emoji;

import java.util.HashMap;
import java.util.Map;

/**
 * Error details: a code, a message and optional extras.
 */

public final class AdError2
{
    public int code; // error code
    public String message; // short error message string
    private Map<String, Object> extras; // extra information related to error

    public AdError2(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    public AdError2(String message, Map<String, Object> extras)
    {
        // This form always sets code 90, whatever the message.
        this.code = 90;
        this.message = message;
        this.extras = extras;
    }

    public final Map<String, Object> getExtras()
    {
        // Creates an empty map on the first call so callers can put entries without a null check.
        // Later calls return that same map.
        if (this.extras == null) {
            this.extras = new HashMap();
        }
        return this.extras;
    }

    @Override
    public final String toString()
    {
        // Example: code 3, message "timeout" and extras {k=v} give ErrorCode:[3]
        // ErrorMessage:[timeout]  Key:[k]--->[v]. With several extras, the map's own iteration
        // order decides their order.
        StringBuilder builder = new StringBuilder(String.format("ErrorCode:[%s] ErrorMessage:[%s]", new Object[] { Integer.valueOf(this.code), this.message }));
        if ((this.extras != null) && (!this.extras.isEmpty())) {
            for (Map.Entry<String, Object> e : this.extras.entrySet())
            {
                builder.append("  Key:[");
                builder.append(e.getKey());
                builder.append("]--->[");
                Object obj = e.getValue();
                if (obj == null) {
                    obj = "null";
                }
                builder.append(obj);
                builder.append("]");
            }
        }
        return builder.toString();
    }
}
