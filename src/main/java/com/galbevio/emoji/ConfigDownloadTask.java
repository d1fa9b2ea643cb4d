/*
 * Fetches remote config on its own HandlerThread and reports the result to a listener through
 * mainHandler. Message 1 builds a body from the topics in ConfigManager's config and POSTs it
 * through ConfigRequest, and ConfigDownloadCallback receives the answer; message 2 cancels the
 * request in flight. Every delivery path first clears requestPending with compareAndSet. So while
 * the flag is set, at most one success or failure reaches the listener, and once it is cleared any
 * later results are dropped.
 */
package com.galbevio.emoji;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class ConfigDownloadTask {
    interface ConfigDownloadListener {
        void onConfigLoaded(JsonObject config);

        void onConfigFailed(ConfigError error);
    }

    Handler mainHandler;
    /**
     * True while a download may still report; the first outcome to arrive clears it.
     */
    AtomicBoolean requestPending = new AtomicBoolean(false);
    ConfigDownloadListener listener;
    Handler workerHandler;
    Context context;

    /**
     * Written by message 1 and read by message 2, both on the download thread.
     */
    ConfigRequest currentRequest = null;

    public ConfigDownloadTask(Context context) {
        this.context = context.getApplicationContext();
        // Messages run one at a time on this thread, so the calls that build, execute and cancel
        // requests never overlap.
        HandlerThread downloadThread = new HandlerThread("AutoPolitDownloadThread");
        downloadThread.start();
        workerHandler = new Handler(downloadThread.getLooper(), new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                switch (message.what) {
                    case 1: {
                        ConfigDownloadTask task = ConfigDownloadTask.this;
                        Logger.info("SafeBox Log:" + System.currentTimeMillis());
                        JSONObject jSONObject;
                        boolean needUpdateInitialState;
                        String remoteUrl = ConfigManager.ConfigManagerHolder.getInstance().getRemoteUrl(task.context);
                        // An empty base URL fails with code 0 before any body is built.
                        String requestUrl = remoteUrl + "get";
                        Logger.debug("downloadConfig url:" + requestUrl);
                        if (TextUtils.isEmpty(remoteUrl)) {
                            Logger.info("getRemoteDownloadUrl is Empty:".concat(String.valueOf(requestUrl)));
                            task.notifyFailure(new ConfigError(0, "RemoteDownloadUrl is Empty"));
                            break;
                        }
                        try {
                            JsonObject requestJsonObject = task.buildRequestJson();
                            // The handler stops here without notifying the listener, so
                            // requestPending keeps its value.
                            if (requestJsonObject == null) {
                                //上面build的request是空，不往下进行了
                                break;
                            }
                            // ConfigRequest takes an org.json JSONObject, so the Gson tree is
                            // converted through its string form. A malformed config entry that
                            // makes buildRequestJson throw lands in the catch below as code -1.
                            jSONObject = new JSONObject(requestJsonObject.toString());
                        } catch (Exception e) {
                            Logger.info("ConfigMgr.err:" + e.getMessage());
                            task.notifyFailure(new ConfigError(-1, "createServerApiRequestJson err:" + e.getMessage()));
                            break;
                        }
                        if (Logger.isLoggable()) {
                            Logger.info("DownloadConfig request Json:" + JsonUtils.formatJson(jSONObject.toString()));
                        }
                        PublisherData publisherData = PrefsUtils.getPublisherData(task.context);
                        // Captured before sending, so the success path knows this fetch began
                        // while the user was not yet initialized.
                        needUpdateInitialState = !PrefsUtils.hasInitialized(task.context);
                        Logger.info(" needUpdateInitialState:" + needUpdateInitialState + " PrefsUtils.hasInitialized():" + PrefsUtils.hasInitialized(task.context) + " publisherData.isDefault():" + publisherData.defaultData + " PrefsUtils.hasGotDataFromServerCount():" + PrefsUtils.getServerCount(task.context));
                        Logger.debugTagged("Autopilot-Fetch-Request", "Request - " + requestUrl + "\n" + JsonUtils.formatJson(jSONObject.toString()));
                        task.currentRequest = new ConfigRequest(task.context, requestUrl, HttpRequest.HttpMethod.POST, jSONObject);
                        task.currentRequest.callback = new ConfigDownloadCallback(task, needUpdateInitialState);
                        task.currentRequest.execute();
                        break;
                    }
                    case 2:
                        if (currentRequest != null) {
                            currentRequest.cancel();
                            break;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }

    /**
     * capacity lists the topic ids to fetch, and scene maps each topic id to its case_id. On a
     * first run, a topic with a case_id stays out of capacity unless it is one_time. For example,
     * one_day topic A with case c1 gives scene {A: c1} and no A in capacity, while one_time topic
     * B with case c2 lands in both. Returns null when capacity is empty, even if scene has
     * entries.
     */
    final JsonObject buildRequestJson() {
        JsonArray capacity = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        JsonObject config = ConfigManager.ConfigManagerHolder.getInstance().getConfig();
        if (config != null) {
            boolean firstRun = PrefsUtils.isFirstRun(context);
            for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
                JsonElement value = entry.getValue();
                JsonObject jsonObject2 = value.getAsJsonObject();
                boolean isOneTime = TextUtils.equals("one_time", jsonObject2.get("topic_type").getAsString());
                if (!firstRun || isOneTime || !jsonObject2.has("case_id")) {
                    capacity.add(jsonObject2.get("topic_id").getAsString());
                }
                if (jsonObject2.has("case_id")) {
                    jsonObject.add(jsonObject2.get("topic_id").getAsString(), jsonObject2.get("case_id"));
                }
            }
        }
        if (capacity.size() > 0) {
            JsonObject buildBaseJson = JsonUtils.buildBaseJson(context);
            buildBaseJson.addProperty("json_id", ConfigManager.ConfigManagerHolder.getInstance().getJsonId());
            buildBaseJson.addProperty("is_install_day", Boolean.valueOf(PrefsUtils.isInstallDay(context)));
            buildBaseJson.addProperty("ap_segment", Integer.valueOf(PrefsUtils.getApSegment(context)));
            buildBaseJson.add("capacity", capacity);
            buildBaseJson.add("scene", jsonObject);
            return buildBaseJson;
        }
        return null;
    }

    /**
     * The listener is read when the posted runnable runs; if it is null at that point, the error
     * is dropped.
     */
    final void notifyFailure(final ConfigError error) {
        if (requestPending.compareAndSet(true, false)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onConfigFailed(error);
                    }
                }
            });
        }
    }
}
