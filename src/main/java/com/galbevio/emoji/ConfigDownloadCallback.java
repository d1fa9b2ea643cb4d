package com.galbevio.emoji;

/**
 * Carries ConfigRequest results back to the task. needUpdate is the first-initialization flag
 * captured when the request was built.
 */
final class ConfigDownloadCallback implements ConfigRequest.ConfigRequestCallback {
    final ConfigDownloadTask task;
    final boolean needUpdate;

    ConfigDownloadCallback(ConfigDownloadTask task, boolean needUpdate) {
        this.task = task;
        this.needUpdate = needUpdate;
    }

    @Override
    public final void onSuccess(JsonObjectNode response) {
        AutopilotLog.log("Autopilot-Fetch-Response", "Success - " + response);
        Logger4.debug("Download task onConnectionSuccess! needUpdateInitialState:" + needUpdate);
        try {
            if (Logger4.debugEnabled) {
                Logger4.info("Download task bodyJson:" + JsonUtils.formatJson(response));
            }
            // A response without "data" delivers neither success nor failure. Exceptions here are
            // only printed.
            JsonObjectNode config = response.getObject("data");
            if (config != null) {
                PrefsUtils.markDataFromServer(task.context);
                Logger4.info("SafeBox Log:" + System.currentTimeMillis());
                // Same gate as notifyFailure: success is posted only if no failure or cancel
                // cleared the flag first.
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
        AutopilotLog.log("Autopilot-Fetch-Response", "Failed - " + error);
        task.notifyFailure(error);
    }
}
