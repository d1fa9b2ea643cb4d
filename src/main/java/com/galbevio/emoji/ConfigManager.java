package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The Autopilot topic configs by topic id. They start from the app config (libAutoPilot/Topics,
 * with libAutoPilot/JsonId) and are replaced by the "topics" of each downloaded config. Downloads
 * go to libAutoPilot/RemoteUrl + "get", one at a time.
 */
public final class ConfigManager implements ConfigDownloadTask.ConfigDownloadListener {
    public final Context context;
    public ConfigDownloadTask downloadTask;
    public volatile boolean fetching;
    private JsonObject config;
    private String jsonId;

    /** Registered while offline; the first change to connected unregisters it and downloads. */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            if (DrawableNetworkUtils.isNetworkConnected()) {
                context.unregisterReceiver(this);
                refreshRemoteConfig();
            }
        }
    };

    private ConfigManager() {
        context = AppContext.get();
        config = new Gson().toJsonTree(RemoteConfig.getMap("libAutoPilot", "Topics")).getAsJsonObject();
        jsonId = RemoteConfig.getString("", "libAutoPilot", "JsonId");
    }

    public String getRemoteUrl(Context context) {
        return RemoteConfig.getString("", "libAutoPilot", "RemoteUrl");
    }

    public synchronized JsonObject getConfig() {
        return config;
    }

    public synchronized String getJsonId() {
        return jsonId;
    }

    /** An unknown topic gives an empty object. */
    public synchronized JsonObject getTopicConfig(String topicId) {
        JsonElement topic = config.get(topicId);
        return topic != null && topic.isJsonObject() ? topic.getAsJsonObject() : new JsonObject();
    }

    public synchronized void refreshRemoteConfig() {
        if (fetching) {
            return;
        }
        fetching = true;
        if (downloadTask == null) {
            downloadTask = new ConfigDownloadTask(context);
            downloadTask.mainHandler = HandlerHub.InstanceHolder.getInstance().mainHandler;
            downloadTask.listener = this;
        }
        downloadTask.requestPending.set(true);
        downloadTask.workerHandler.sendEmptyMessage(1);
    }

    @Override
    public synchronized void onConfigLoaded(JsonObject data) {
        fetching = false;
        if (data.has("topics") && data.get("topics").isJsonObject()) {
            config = data.getAsJsonObject("topics");
        }
        if (data.has("json_id")) {
            jsonId = data.get("json_id").getAsString();
        }
    }

    @Override
    public synchronized void onConfigFailed(ConfigError error) {
        fetching = false;
        Logger.debugTagged("Autopilot-Fetch", "failed - " + error);
    }

    public static final class ConfigManagerHolder {
        private static ConfigManager instance;

        public static synchronized ConfigManager getInstance() {
            if (instance == null) {
                instance = new ConfigManager();
            }
            return instance;
        }
    }
}
