/*
 * Carries the result of one config request back to the ConfigDownloadTask that sent it. A response
 * with a data object becomes a ConfigSuccessRunnable on the main handler, and a failure goes to
 * notifyFailure.
 */
package com.galbevio.emoji;

import com.google.gson.JsonObject;

final class ConfigDownloadCallback implements ConfigRequest.ConfigRequestCallback {
    final ConfigDownloadTask task;
    /**
     * True when the user was not yet initialized at send time; it is passed on unchanged to
     * ConfigSuccessRunnable.
     */
    final boolean needUpdate;

    ConfigDownloadCallback(ConfigDownloadTask task, boolean needUpdate) {
        this.task = task;
        this.needUpdate = needUpdate;
    }

    @Override
    public final void onSuccess(JsonObject response) {
        Logger.debugTagged("Autopilot-Fetch-Response", "Success - " + response);
        Logger.debug("Download task onConnectionSuccess! needUpdateInitialState:" + needUpdate);
        try {
            if (Logger.isLoggable()) {
                Logger.info("Download task bodyJson:" + JsonUtils.formatJson(response));
            }
            JsonObject config = response.getAsJsonObject("data");
            if (config != null) {
                PrefsUtils.markDataFromServer(task.context);
                Logger.info("SafeBox Log:" + System.currentTimeMillis());
                // Delivers only if no failure or cancellation has cleared the flag first. A
                // response without a data member produces no listener call at all.
                if (task.requestPending.compareAndSet(true, false)) {
                    task.mainHandler.post(new ConfigSuccessRunnable(task, config, needUpdate));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(ConfigError error) {
        Logger.debugTagged("Autopilot-Fetch-Response", "Failed - " + error);
        task.notifyFailure(error);
    }
}
