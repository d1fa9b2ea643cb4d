/*
 * Builds analytics events for games. trackEvent fills the caller's params with app, game, package,
 * platform and manifest version values. When an event config is present, it also forwards a JSON
 * copy to the autopilot event logger. It is a singleton whose context, logger and eventConfig
 * fields are assigned from outside; context must be set before tracking, as every tracked call
 * reads it. The returned AnalyticsEvent carries the params whether or not anything was recorded.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class EventTracker {
	public Context context;
	private static final EventTracker instance = new EventTracker();
	private EventTracker() {}
	public static EventTracker getInstance() {
		return instance;
	}

	public DebugLogger logger;
	public EventConfig eventConfig;

	/**
	 * Returns null while the SDK isn't ready; otherwise the given params map is modified in place,
	 * or a new one is created when it is null.
	 */
	public final AnalyticsEvent trackEvent(String gameIdentifier, String gameName, String event, Double value, Map<String, Object> params) {
		if (!H5GameSdk.isReady()) {
			return null;
		}
		if (null == params) {
			params = new HashMap<>();
		}
		// Optional values are added only when non-empty; bundle_id and platform are always set.
		String appKey = H5GameSdk.getAppKey();
		if (!TextUtils.isEmpty(appKey)) {
			params.put("app_group", appKey);
		}
		if (!TextUtils.isEmpty(gameIdentifier)) {
			params.put("game_id", gameIdentifier);
		}
		if (!TextUtils.isEmpty(gameName)) {
			params.put("game_entry_name", gameName);
		}
		params.put("bundle_id", context.getPackageName());
		params.put("platform", "Android");
		try
		{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String version = appInfo.metaData.getString("net.vallara.h5game.version");
			if (!TextUtils.isEmpty(version)) {
				params.put("version", version);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (null != this.eventConfig) {
			// The JSON copy keeps only String, Number and Boolean values; other values stay only
			// in the returned params.
			JsonDict jsonObject = new JsonDict();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				Object value1 = entry.getValue();
				if (value1 instanceof String) {
					jsonObject.putString(entry.getKey(), (String) value1);
				} else if (value1 instanceof Number) {
					jsonObject.putNumber(entry.getKey(), (Number) value1);
				} else if (value1 instanceof Boolean) {
					jsonObject.putBoolean(entry.getKey(), (Boolean) value1);
				}
			}
			// An AssertionError from this block is caught and logged, and the event is still
			// returned.
			try {
				// a missing consent setting counts as allowed
				if (((AutopilotConsent.Manager) null).getSettings().allowCollect != null
						? ((AutopilotConsent.Manager) null).getSettings().allowCollect.booleanValue()
						: true) {
					boolean willLog = true;
					if (eventConfig.appEvents != null) {
						JsonDict event1 = new JsonDict();
						event1.putString("name", event);
						// An unknown event name is only logged and willLog stays true, so it is
						// still recorded; without appEvents nothing is recorded.
						final boolean found = eventConfig.appEvents.contains(event1);
						if (!found) {
							LogUtil.log(AppContexts.getContext(), "app event:" + event + " not found");
						}
					} else {
						willLog = false;
						LogUtil.log(AppContexts.getContext(), "user not allow us to collect data or app event json is invalid");
					}

					if (willLog) {
						Integer id = 0;
						JsonDict autopilotInfo = new JsonDict();
						// Missing config keys fall back to autopilot_id 0 and an empty submit_url.
						if (eventConfig.configJson.has("autopilot_id")) {
							id = eventConfig.configJson.get("autopilot_id").asInteger();
						} else {
							LogUtil.log(AppContexts.getContext(), "libAutoPilot-ConfigFile invalid: no KEY_AUTOPILOT_ID");
						}
						autopilotInfo.putNumber("autopilot_id", id);

						if (eventConfig.configJson.has("submit_url")) {
							autopilotInfo.putString("submit_url", eventConfig.configJson.get("submit_url").asString());
						} else {
							autopilotInfo.putString("submit_url", "");
						}

						AutopilotEventLogger.Factory.getInstance().recordEvent(event, value, jsonObject, autopilotInfo);
					}
				}
			} catch (AssertionError error) {
				logger.log("APEvent log failed:", event, value, jsonObject);
			}
		}

		return new AnalyticsEvent(event, value, params);
	}
}
