/*
 * Builds AdError2 values from loader codes, third-party SDK codes or vendor keys, and turns an
 * error into a short string for event reports. errorFromCode maps a numeric code to a fixed
 * message and delegates to createError, while the SDK and keyed variants put the detail in an
 * extras map keyed by vendor instead.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdErrors {

    public static AdError2 errorFromCode(int errorCode) {
        // Codes outside the listed cases keep this empty message, so code 5, for example, yields
        // an error with code 5 and an empty string; case order does not matter, which is why 22
        // can sit before 11.
        String message = "";
        switch (errorCode) {
            case 1:
                message = "Calling load() method with null listener or count <= 0";
                break;
            case 2:
                message = "Placement name not found or is deactivated";
                break;
            case 3:
                message = "No adItem found in placement";
                break;
            case 4:
                message = "Loader loads timeout";
                break;
            case 22:
                message = "Adapter is initialize failed";
                break;
            case 11:
                message = "Adapter not imported or initialize failed";
                break;
            case 12:
                message = "Network not reachable";
                break;
            case 13:
                message = "Network type forbidden";
                break;
            case 14:
                message = "Reach the frequency cap";
                break;
            case 15:
                message = "App id or Ad id setting incorrect";
                break;
            case 16:
                message = "Unsupported banner AdSize";
                break;
            case 17:
                message = "Invalid mediateVendor config";
                break;
            case 18:
                message = "Adapter already loaded";
                break;
            case 19:
                message = "Adapter request timeout";
                break;
            case 20:
                message = "Request finished but no ad returned";
                break;
            case 21:
                message = "NativeAd resource load failed";
                break;
        }
        return createError(errorCode, message);
    }

    /** 3rd SDK request errors */
    public static AdError2 createSdkError(String vendor, int code) {
        // Default for any code other than 1, 2 or 3, including 0 and negatives.
        String reason = "Internal error";

        switch (code) {
            case 1:
                reason = "Invalid request";
                break;
            case 2:
                reason = "Network error";
                break;
            case 3:
                reason = "No fill";
                break;
        }

        HashMap<String, Object> extras = new HashMap<String, Object>();
        // The vendor string is the key and the reason the value, so code 3 for vendor v gives
        // extras {v=No fill}.
        extras.put(vendor, reason);
        return new AdError2("3rd SDK internal error", extras);
    }

    /** Loader operation errors */
    public static AdError2 createError(int errorCode, String errorMessage) {
        return new AdError2(errorCode, errorMessage);
    }

    /** General vendor specific errors */
    public static AdError2 createKeyedError(String vendorKey, String errorName) {

        // Stays null when the key is null or empty, so callers reading the extras must handle a
        // null map.
        HashMap<String, Object> extras = null;
        if (!TextUtils.isEmpty(vendorKey)) {
            extras = new HashMap<String, Object>();
            extras.put(vendorKey, errorName);
        }
        return new AdError2("3rd SDK internal error", extras);
    }

    /** Short error description for tracking reports, at most 35 characters */
    public static String describeError(AdError2 error) {
        StringBuilder builder = new StringBuilder();

        // The error must not be null. The numeric code always leads the result.
        builder.append(error.code);

        // Extras are appended only for code 90; for any other code the result is just the code.
        if (error.getExtras() != null && !error.getExtras().isEmpty() &&
                error.code == 90) {
            for (Map.Entry<String, Object> entry : error.getExtras().entrySet()) {
                Object object = entry.getValue();
                if (object == null) {
                    builder.append("@#null");
                } else if (object.toString().length() >= 30) {
                    // Each value is cut to 30 characters. With the 35-character cap below, code 90
                    // leaves room for one full 30-character value, so later values are mostly
                    // lost, and HashMap order decides which value comes first.
                    builder.append("@#").append(object.toString(), 0, 30);
                } else {
                    builder.append("@#").append(object);
                }
            }
        }

        // Example: code 90 with one value "Network error" gives "90@#Network error", 17
        // characters, which is returned whole.
        if (builder.toString().length() >= 35) {
            return builder.toString().substring(0, 35);
        }

        return builder.toString();
    }

}
