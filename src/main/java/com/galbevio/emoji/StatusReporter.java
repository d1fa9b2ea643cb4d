/*
 * Sends periodic status events through EventLogger2 and keeps the times of the last reports in the
 * "kc_application_commons" preference store. init sends the daily agency report if it is due. It
 * also listens for the config-loaded message that marks the user level as finished and creates the
 * foreground monitor. startKeepStatusTracking separately starts an hourly Keep_Status_Refreshed
 * chain on the main thread after a one-minute delay.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

public class StatusReporter {

  private static volatile StatusReporter instance;
  public Context appContext;
  private PreferenceStore prefs;

  private StatusReporter(Context context) {
    // Only the application context is kept, so the singleton does not hold on to the Activity that
    // first called getInstance.
    this.appContext = context.getApplicationContext();
    this.prefs = PreferenceStore.getInstance(context, "kc_application_commons");
  }

  public static StatusReporter getInstance(Context context) {
    if (instance == null) {
      synchronized(StatusReporter.class) {
        if (instance == null) {
          instance = new StatusReporter(context);
        }
      }
    }
    return instance;
  }

  private void refreshKeepStatus(Handler handler) {
      EventLogger2.logEvent("Keep_Status_Refreshed");
      prefs.putLong("KeepStatusRecordTime", System.currentTimeMillis());
      // After an hour, scheduleKeepStatus recomputes the delay from the stored time, which by then
      // is about zero, so refreshes repeat roughly every hour.
      handler.postDelayed(StatusReporter.this::scheduleKeepStatus, 3600000);
  }

  private void onConfigLoaded(String name, EventMessage message) {
        if (message != null) {
          Bundle extras = message.extras;
          // Only a permanent config marks the user level as finished. That flag gates
          // reportAgencyInfo, which is then tried at once.
          if (extras.getBoolean("EXTRA_CONFIG_PERMANENT")) {
            prefs.putBoolean("UserLevelFinished", true);
              AudienceManager.setAudienceProperty("userlevel", RemoteConfig.getUserLevel());
              reportAgencyInfo();
          }
        }
      }

  private void reportAgencyInfo() {

        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // Until UserLevelFinished is stored, nothing is sent and no daily repeat is scheduled, so
        // onConfigLoaded is what starts the cycle.
        if (prefs.getBoolean("UserLevelFinished", false)) {

          long recordTime = prefs.getLong("AgencyInfoRecordTime", 0L);
          // A record time of 0 or any earlier day counts as due. Each report stores its time and
          // reposts this method after 86,400,000 ms (24 hours), when it checks again.
          if (!DateUtils.isToday(recordTime)) {
            Context context = appContext;
            InstallDataReader.read(context);
            InstallAttribution.InstallInfo info = new InstallAttribution.InstallInfo(InstallDataReader.read(context));
            String[] params =
            {
                "install_type", info.installType.name(),
                    "campaign_id", String.valueOf(info.campaignId),
                    "user_level", String.valueOf(RemoteConfig.getUserLevel()),
                    "sdk_int", String.valueOf(sdkInt)
            };
            EventLogger2.logEvent("Agency_Info", params);
            prefs.putLong("AgencyInfoRecordTime", System.currentTimeMillis());
            (new Handler(Looper.getMainLooper())).postDelayed(StatusReporter.this::reportAgencyInfo, 86400000);
          }
        }
      }

  private void scheduleKeepStatus() {
        long lastRecordTime = prefs.getLong("KeepStatusRecordTime", 0L);
        long now = System.currentTimeMillis();
        Handler handler = new Handler(Looper.getMainLooper());
        long elapsed = now - lastRecordTime;
        // The delay runs until an hour has passed since the last refresh, e.g. a refresh 20
        // minutes ago gives a 40-minute delay; a missing or older record gives 0.
        long delay = elapsed < 3600000 ? 3600000 - elapsed : 0;
        handler.postDelayed(() -> {
          Handler target = handler;
          StatusReporter.this.refreshKeepStatus(target);
        }, delay);
      }

  private void onKeepStatusStart() {
        scheduleKeepStatus();
      }

  public final void init() {
    reportAgencyInfo();

    EventBus.register("hs.commons.config.CONFIG_LOAD_FINISHED",(n, m) -> onConfigLoaded(n, m));

    AppForegroundMonitor.getInstance();
  }

  public final void startKeepStatusTracking() {
    EventLogger2.logEvent("Keep_Status_Started");
    (new Handler(Looper.getMainLooper())).postDelayed(StatusReporter.this::onKeepStatusStart, 60000);
  }
}
