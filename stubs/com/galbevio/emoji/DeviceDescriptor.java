// Stand-in for display.io SDK 2.0 (io.display.sdk.device.DeviceDescriptor, flattened into this package): what ad requests say about the device.
package com.galbevio.emoji;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceDescriptor {
    private final Context context;

    public DeviceDescriptor(Context context) {
        this.context = context;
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
