// Stand-in for display.io SDK 2.0 (io.display.sdk.device.DeviceDescriptor, flattened into this package): what ad requests say about the device.
package com.galbevio.emoji;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class DeviceDescriptor {
    private final Context context;
    public final Map<String, Object> properties = new HashMap<>();

    public DeviceDescriptor(Context context) {
        this.context = context;
        properties.put("w", context.getResources().getDisplayMetrics().widthPixels);
        properties.put("h", context.getResources().getDisplayMetrics().heightPixels);
    }

    public int getScreenHeight() {
        return (Integer) properties.get("h");
    }

    public JSONObject toJson() {
        JSONObject device = new JSONObject();
        try {
            device.put("os", "android");
            device.put("osVersion", Build.VERSION.RELEASE);
            device.put("model", Build.MODEL);
            device.put("package", context.getPackageName());
            device.put("locale", context.getResources().getConfiguration().locale.toString());
        } catch (JSONException ignored) {
        }
        return device;
    }
}
