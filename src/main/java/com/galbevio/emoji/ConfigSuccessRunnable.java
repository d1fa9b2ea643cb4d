/*
 * Applies a successful config download on the main handler by handing the data object to the
 * task's listener. When the fetch started before initialization, it also marks the user
 * initialized, broadcasts an init-complete intent and applies the sample_ratio setting. Nothing at
 * all happens when the task has no listener.
 */
package com.galbevio.emoji;

import com.google.gson.JsonObject;

import android.content.Intent;

final class ConfigSuccessRunnable implements Runnable {
    final ConfigDownloadTask task;
    final JsonObject data;
    final boolean needUpdate;

    ConfigSuccessRunnable(ConfigDownloadTask task, JsonObject data, boolean needUpdate) {
        this.task = task;
        this.data = data;
        this.needUpdate = needUpdate;
    }

    @Override
    public final void run() {
        if (task.listener != null) {
            ConfigDownloadTask.ConfigDownloadListener listener = task.listener;
            listener.onConfigLoaded(data);
            if (needUpdate) {
                // The event carries the stored remote-config time. It is logged only while
                // hasInitialized is still false, and that check is made before markUserInit runs.
                if (!PrefsUtils.hasInitialized(task.context)) {
                    EventLogger2.logEvent("get_remote_config", "value", String.valueOf(PrefsUtils.getRemoteConfigTime(task.context)));
                }
                PrefsUtils.markUserInit(task.context);
                Logger.info("ACTION_USER_INIT_COMPLETE");
                try {
                    Logger.info("SafeBox Log ConfigDownloadTask callBackOnSucceed ACTION_USER_INIT_COMPLETE :" + System.currentTimeMillis());
                    Intent intent = new Intent("net.vallara.autopilot.USER_INIT_COMPLETE");
                    // Limiting the intent to this app's package keeps the broadcast inside the
                    // app. A send failure is caught on its own, so the sampling step still runs.
                    intent.setPackage(task.context.getPackageName());
                    try {
                        task.context.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (data.has("sample_ratio")) {
                        // The sampling result is stored. When it is false, every TABLE_EVENTS row
                        // with NEED_TO_FIX equal to 1 is deleted, and the helper is closed in
                        // finally whether or not the delete succeeds.
                        boolean isSampled = NetworkUtils2.isSampled(data.get("sample_ratio").getAsDouble());
                        PrefsUtils.setSampleResult(task.context, isSampled);
                        if (!isSampled) {
                            StringBuilder sql = new StringBuilder();
                            sql.append("DELETE FROM TABLE_EVENTS").append(" WHERE ").append("NEED_TO_FIX").append("=").append(1);
                            EventDbHelper eventDbHelper = new EventDbHelper(task.context);
                            try {
                                eventDbHelper.getWritableDatabase().execSQL(sql.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                eventDbHelper.close();
                            }
                        }
                    }
                    Logger.debug("ConfigMgr.sendBroadcast:--------------->ACTION_USER_INIT_COMPLETE thread:" + Thread.currentThread().getName());
                } catch (Exception e2) {
                    Logger.info("ConfigMgr.exception:" + e2.getMessage());
                }
            }
        }
    }
}
