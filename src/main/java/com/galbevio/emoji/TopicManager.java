/*
 * Keeps the topics the app has read, keyed by topic id, and mirrors them to a JSON file under the
 * app's files directory in the form {"topics": {...}}. init runs once: it hooks network
 * availability to a config refresh and network state changes to cancelling a pending download,
 * reloads the saved topics, and prunes them on a version change. Each variation getter pulls the
 * topic's current config from ConfigManager and replaces the cached copy. When the topic is new or
 * its case has changed, it also logs an event and saves. Every save goes through saveTopics on the
 * main handler.
 */
package com.galbevio.emoji;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TopicManager {
    /**
     * Shared between background callbacks and the main-handler save. ConcurrentHashMap lets
     * entries be removed during iteration and rejects null keys.
     */
    ConcurrentHashMap<String, JsonObject> topics = new ConcurrentHashMap<>();
    String configPath = "";
    Context context;
    public ConfigManager configManager = ConfigManager.ConfigManagerHolder.getInstance();

    private TopicManager() {
    }

    /**
     * Used by TopicManagerHolder to create its eager instance; the byte argument is ignored.
     */
    TopicManager(byte ignored) {
        this();
    }

    private JsonObject findVariation(String topicId, String variationName) {
        try {
            // Ids starting with topic-rp are never recorded; all others ask hasNewOne. That call
            // must run before the put below, because put replaces the cached entry that hasNewOne
            // compares against.
            boolean needToRecord = (TextUtils.isEmpty(topicId) || !topicId.substring(0, 8).equals("topic-rp")) ?
                    hasNewOne(topicId) : false;
            JsonObject fullTopicConfig = ConfigManager.ConfigManagerHolder.getInstance().getTopicConfig(topicId);
            JsonUtils.prepareTopic(fullTopicConfig);
            topics.put(topicId, fullTopicConfig);
            if (needToRecord) {
                EventLogger2.logEvent(topicId, "value", "test");
                saveTopics();
            }
            // A missing variations object throws, and this method then returns null. A missing
            // variation name returns null directly, and each getter then falls back to its own
            // default.
            return fullTopicConfig.getAsJsonObject("variations").getAsJsonObject(variationName);
        } catch (Exception e) {
            Logger.error("getVariationJson err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
            return null;
        }
    }

    /**
     * Decides whether reading this topic counts as a new exposure. An uncached topic gives true,
     * and so does a cached one_time topic with a non-empty case_id. Otherwise, a config without
     * case_id gives false. Cached case c1 against config case c2 gives true, and equal case ids
     * give false.
     */
    private boolean hasNewOne(String topicId) {
        // Topic在当前配置里，但Topic还没曝光过，当前配置算最新配置；
        // Topic在当前配置里，Topic已曝光过，Topic的最新的CaseId与上一个Case的ID不同，新配置曝光；
        JsonObject fullTopicConfig = ConfigManager.ConfigManagerHolder.getInstance().getTopicConfig(topicId);
        JsonObject topicToTest = topics.get(topicId);
        if (topicToTest == null) {
            return true;
        }

        //ONETIME type has different logic than others
        boolean isOneTimeWithCase = topicToTest.has("topic_type")
                && topicToTest.get("topic_type").getAsString().equals("one_time")
                && topicToTest.has("case_id")
                && !TextUtils.isEmpty(topicToTest.get("case_id").getAsString());
        if (isOneTimeWithCase) {
            return true;
        }
        if (fullTopicConfig.get("case_id") == null) {
            return false;
        }
        String currentCaseId = topicToTest.get("case_id") != null ?
                topicToTest.get("case_id").getAsString()
                : "";
        return !TextUtils.equals(fullTopicConfig.get("case_id").getAsString(), currentCaseId);
    }

    /**
     * Drops cached topics whose config from ConfigManager is now empty, then saves. Removing
     * entries during iteration is allowed on a ConcurrentHashMap.
     */
    private void cleanupTopics() {
        for (Map.Entry<String, JsonObject> entry : topics.entrySet()) {
            String topicId = entry.getKey();
            JsonObject topicConfig = configManager.getTopicConfig(topicId);
            if (topicConfig.size() == 0) {
                topics.remove(topicId);
            }
        }
        saveTopics();
    }

    /**
     * Returns the cached topic when present; otherwise a life_time topic is read straight from
     * config. Any other topic, or any error, yields an empty JsonObject, so callers never get
     * null.
     */
    final JsonObject getTopic(final String topicId) {
        try {
            JsonObject topicToTest = topics.get(topicId);
            if (topicToTest != null) {
                return topicToTest;
            }
            JsonObject topicFromConfig = configManager.getTopicConfig(topicId);
            if (topicFromConfig.get("topic_type").getAsString().equals("life_time")) {
                return topicFromConfig;
            }
            Logger.error("PLEASE CALL (getStringToTestNow/getDoubleToTestNow/getBooleanToTestNow) WITH topicID:" + topicId + " FIRST!!!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JsonObject();
    }

    /**
     * Returns the variation's value member as a string, or null on any failure.
     */
    public final String getVariationValue(String topicId, String variationName) {
        try {
            JsonObject variationJson = findVariation(topicId, variationName);
            return variationJson.get("value").getAsString();
        } catch (Exception e) {
            Logger.error("getVariationToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
            return null;
        }
    }

    //只初始化一次，后续调Init()直接返回
    final public void init() {
        if (context != null) {
            return;
        }
        this.context = AppContext.get();
        NetworkMonitor.getInstance().addNetworkListener(new NetworkMonitor.NetworkListener() {
            @Override
            public final void onNetworkAvailable() {
                ConfigManager manager = ConfigManager.ConfigManagerHolder.getInstance();
                if (Logger.isLoggable()) {
                    Logger.info("isNetworkConnected:" + DrawableNetworkUtils.isNetworkConnected());
                }
                if (DrawableNetworkUtils.isNetworkConnected()) {
                    try {
                        Thread.sleep(0L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // before the first successful initialization the refresh is delayed by 30 seconds
                    if (!PrefsUtils.hasInitialized(manager.context)) {
                        Logger.info("SafeBox Log RemoteConfig refreshRemotePilotConfigDelayed :" + System.currentTimeMillis());
                        HandlerHub.InstanceHolder.getInstance().mainHandler.postDelayed(new DelayedRefreshRunnable(manager), 30000L);
                        return;
                    }
                    manager.refreshRemoteConfig();
                    return;
                }
                // Without a connection, networkState 1 registers the manager's connectivity
                // receiver for CONNECTIVITY_CHANGE. An offline notice is posted to the main looper
                // when NetworkUtils2 asks for one.
                if (NetworkMonitor.getInstance().networkState == 1) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    manager.context.registerReceiver(manager.connectivityReceiver, filter);
                }
                if (NetworkUtils2.shouldNotifyOffline(manager.context)) {
                    new Handler(Looper.getMainLooper()).post(new OfflineNotifyRunnable(manager));
                }
                Logger.debugTagged("Autopilot-Fetch", "failed - network NOT connected");
            }
        });
        NetworkMonitor.getInstance().addStateListener(new NetworkMonitor.NetworkStateListener() {
            @Override
            public final void onStateChanged() {
                ConfigManager manager = ConfigManager.ConfigManagerHolder.getInstance();
                if (manager.downloadTask != null) {
                    ConfigDownloadTask downloadTask = manager.downloadTask;
                    // Clearing requestPending here makes any later success or failure of the
                    // pending download drop silently. Message 2 then asks the download thread to
                    // cancel the request.
                    if (downloadTask.requestPending.compareAndSet(true, false)) {
                        downloadTask.workerHandler.sendEmptyMessage(2);
                    }
                }
                manager.fetching = false;
                NetworkUtils2.resetState();
                // The topics are saved on every state change, whether or not a download was
                // pending.
                saveTopics();
            }
        });

        configPath = context.getFilesDir() + "/autopilot/current_config.json";

        if (new File(configPath).exists()) {
            JsonObject persistedJsonObject = JsonUtils.readJson(configPath);
            // A topics member that is not an object is ignored. Each entry is re-keyed by its own
            // topic_id, and entries without one are skipped.
            JsonObject topicsJsonObject = persistedJsonObject.get("topics") instanceof JsonObject ? persistedJsonObject.getAsJsonObject("topics") : null;
            if (topicsJsonObject!= null) {
                for (Map.Entry<String, JsonElement> entry : topicsJsonObject.entrySet()) {
                    JsonObject topicJsonObject = entry.getValue().getAsJsonObject();
                    if (topicJsonObject.has("topic_id")) {
                        this.topics.put(topicJsonObject.get("topic_id").getAsString(), topicJsonObject);
                    }
                }
            }
        }

        // When the stored launch version code differs from the current one, topics whose config is
        // gone are pruned. A failure there is logged, and init still completes.
        if (AppContext.lastLaunchInfo.versionCode != AppVersionTracker.getVersionCode(context)) {
            try {
                cleanupTopics();
            } catch (Exception e) {
                Logger.info("do upgrade err :" + e.getMessage());
            }
        }
    }


    // Returns the case ids of all one_day topics
    final JsonArray getOneDayCaseIds() {
        JsonArray jsonArray = new JsonArray();
        // Topics without topic_type or case_id are skipped. An exception part way through returns
        // the ids gathered so far.
        if (this.topics.isEmpty()) {
            return jsonArray;
        }
        try {
            for (Map.Entry<String, JsonObject> entry : this.topics.entrySet()) {
                JsonObject object = entry.getValue();
                if (object != null && object.get("topic_type") != null
                        && TextUtils.equals("one_day", object.get("topic_type").getAsString()) && object.has("case_id")) {
                    jsonArray.add(object.get("case_id"));
                }
            }
        } catch (Exception e) {
        }
        return jsonArray;
    }

    /**
     * Unlike the other getters, this returns an empty string rather than null on failure.
     */
    public final String getVariationChecksum(String topicId, String variationName) {
        try {
            JsonObject variationJson = findVariation(topicId, variationName);
            return variationJson.get("checksum").getAsString();
        } catch (Exception e) {
            Logger.error("getVariationChecksum err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
            return "";
        }
    }

    public final boolean hasTopic(String topicId) {
        try {
            // A null id makes ConcurrentHashMap.get throw, which is caught and gives false.
            return !topics.isEmpty() && topics.get(topicId) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns the variation's member_type as a string, or null on any failure.
     */
    public final String getVariationMemberType(String topicId, String variationName) {
        try {
            JsonObject variationJson = findVariation(topicId, variationName);
            return variationJson.get("member_type").getAsString();
        } catch (Exception e) {
            Logger.error("getVariationToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + e.toString());
            return null;
        }
    }

    /**
     * The write is posted to the main handler, and topics is read when the runnable runs,
     * not when this is called. The Gson round trip turns the map into a JsonObject.
     */
    final public void saveTopics() {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    JsonObject holder = new JsonObject();
                    // Saved under topics, in the same shape init reads back. A failed write is
                    // logged, and the in-memory topics are kept.
                    holder.add("topics", new Gson().fromJson(new Gson().toJson(topics), JsonObject.class));
                    JsonUtils.writeJson(holder, configPath);
                    Logger.debugTagged("Autopilot-Current- ", "Current Save Success");
                } catch (Exception e) {
                    Logger.debugTagged("Autopilot-Current- ", "Current Save faille");
                    e.printStackTrace();
                }
            }
        });
    }

    public static final class TopicManagerHolder {
        /**
         * Created eagerly at class load, so every getInstance call returns the same object.
         */
        private static final TopicManager instance = new TopicManager((byte) 0);

        public static TopicManager getInstance() {
            return instance;
        }
    }
}
