/*
 * Sets up the game SDK once per process. It stores the app key, points GameStorage at the app's
 * context and cache directory, and chooses the debug or release API base URL. It then restores the
 * saved customer user id, collects host details into hostInfo and configures the EventTracker.
 * isReady needs both the enabled flag and a non-empty customer user id.
 */
package com.galbevio.emoji;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class H5GameSdk {
    private static final H5GameSdk instance = new H5GameSdk();
    private DebugLogger reporter;
    private String baseUrl;
    private static String appKey;
    private static String customerUserId;
    private static boolean enabled = false;
    private final LinkedHashMap<String, Object> hostInfo;
    private PendingQueue settings;

    private H5GameSdk() {
        this.settings = new PendingQueue();
        this.hostInfo = new LinkedHashMap<>();
    }

    public static void init(Context context, String key) {
        // Only a call made while reporter is still null does the setup; later calls return at
        // once.
        if (instance.reporter == null) {
            synchronized (instance) {
                appKey = key;
                GameStorage storage = GameStorage.getInstance();
                // GameStorage gets its context first because the preference read below goes
                // through it.
                storage.context = context;
                storage.cacheDir = context.getCacheDir();
                H5GameSdk sdk = instance;
                boolean isDebugApp = FileUtils.isDebuggable(context);
                sdk.reporter = new DebugLogger(context, sdk.getClass().getSimpleName());
                // Debuggable host apps use the development API base URL, and all others use the
                // production one.
                sdk.baseUrl = isDebugApp ? "https://dev-h5game.vallara.net/h5game/api/v1/"
                        : "https://h5game.vallara.net/h5game/api/v1/";
                // An id set through setCustomerUserId before init wins over the saved one.
                if (customerUserId == null) {
                    SharedPreferences pref = GameStorage.getInstance().context.getSharedPreferences("h5_game", 0);
                    customerUserId = pref != null ? pref.getString("customer_user_id", (String) null) : null;
                }

                String packageName = context.getPackageName();
                sdk.hostInfo.put("host_bundle_id", packageName);

                // A NameNotFoundException is swallowed, leaving out whichever host fields had not
                // yet been added.
                try {
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    String version = appInfo.metaData.getString("net.vallara.h5game.version");
                    List<String> parts = new ArrayList<>(Arrays.asList(version.split("\\.")));

                    // keep only major.minor.patch
                    while (parts.size() > 3) {
                        parts.remove(parts.size() - 1);
                    }

                    String sdkVersion = FileUtils.join(".", parts);
                    sdk.hostInfo.put("sdk_version", sdkVersion);
                    PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
                    sdk.hostInfo.put("host_app_version", pkgInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                }

                EventTracker tracker = EventTracker.getInstance();
                // EventConfig's static init runs before the tracker receives its config instance.
                EventConfig.init((Application) context.getApplicationContext());
                tracker.context = context;
                tracker.logger = new DebugLogger(context, tracker.getClass().getSimpleName());
                tracker.eventConfig = new EventConfig("Autopilot_10048_Config_v1_20181012_161055.json");
            }
        }
    }

    public static void setCustomerUserId(String userId) {
        customerUserId = userId;
        // A null id clears only the in-memory value; the saved preference is left as it is, so
        // init restores it in a later process.
        if (userId != null) {
            // Needs init to have run first, since it reads GameStorage's context.
            SharedPreferences pref = GameStorage.getInstance().context.getSharedPreferences("h5_game", 0);
            SharedPreferences.Editor editor = pref.edit();
            if (userId == null) {
                editor.remove("customer_user_id");
            } else {
                editor.putString("customer_user_id", userId);
            }

            editor.apply();
        }
    }

    public static void setEnabled(boolean enabled) {
        H5GameSdk.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isReady() {
        return enabled && !TextUtils.isEmpty(customerUserId);
    }

    public static String getAppKey() {
        return appKey;
    }
}
