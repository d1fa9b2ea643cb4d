/*
 * Records default settings for feature toggles once the remote config has loaded and the
 * attribution result has arrived, in either order. The constructor registers one receiver for both
 * EventBus messages, and each message sets its own flag. Whichever message arrives second walks
 * featureStates and writes the defaults to the "function_state" preference store. It then
 * unregisters the receiver. Only entries already in featureStates at that moment are recorded.
 */
package com.galbevio.emoji;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class FeatureStateManager {

  public static FeatureStateManager instance;
  private PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "function_state");
  /**
   * Each flag is set by one of the two EventBus messages; both must be true before any defaults
   * are written.
   */
  boolean configLoaded = false;
  boolean appsFlyerReady = false;
  public Map<String, FeatureToggle> featureStates = new HashMap();
  private Receiver receiver = new Receiver() {
    public final void onReceive(String msg, EventMessage event) {
        if ("hs.commons.config.CONFIG_LOAD_FINISHED".equals(msg)) {
          configLoaded = true;

          if (configLoaded && appsFlyerReady && featureStates != null) {
            Map<String, FeatureToggle> states = featureStates;
            Iterator i = ((Map)states).entrySet().iterator();

            while(i.hasNext()) {
              Entry<String, FeatureToggle> entry = (Entry)i.next();
              String name = entry.getKey();

              // The bare key marks a feature as recorded, so once it is stored the entry is
              // skipped and its saved defaults are left alone. Example: key "x" with defaults true
              // and false writes x_DefaultEnable=true, x_DefaultShowSetting=false and x=true.
              if (!isEnabled(name)) {
                  FeatureToggle toggle = entry.getValue();
                  setFeatureFlag(entry.getKey(), "DefaultEnable", toggle.isDefaultEnabled());
                  setFeatureFlag(entry.getKey(), "DefaultShowSetting", toggle.isShowSetting());
                  String key = entry.getKey();
                  Logger.debug("feature state recorded: " + key);
                  prefs.putBoolean(key, true);
              }
            }

            EventBus.unregister(receiver);
            receiver = null;
          }
        } else if ("hs.app.appsflyer.result".equals(msg)) {
            appsFlyerReady = true;

          if (configLoaded && appsFlyerReady && featureStates != null) {
              Map<String, FeatureToggle> states = featureStates;
            Iterator i = states.entrySet().iterator();

            while(i.hasNext()) {
                Entry<String, FeatureToggle> entry = (Entry)i.next();
              String name = entry.getKey();

              if (!isEnabled(name)) {
                  FeatureToggle toggle = entry.getValue();
                  setFeatureFlag(entry.getKey(), "DefaultEnable", toggle.isDefaultEnabled());
                  setFeatureFlag(entry.getKey(), "DefaultShowSetting", toggle.isShowSetting());
                  String key = entry.getKey();
                  Logger.debug("feature state recorded: " + key);
                  prefs.putBoolean(key, true);
              }
            }

            EventBus.unregister(receiver);
            receiver = null;
          }
        }

      }
  };

  public FeatureStateManager() {
      EventBus.register("hs.commons.config.CONFIG_LOAD_FINISHED",receiver);
      EventBus.register("hs.app.appsflyer.result",receiver);
  }

  private void setFeatureFlag(String key, String suffix, boolean value) {
    // Example: key "x" with suffix "DefaultEnable" is stored under "x_DefaultEnable".
    String key2 = key + '_' + suffix;
    prefs.putBoolean(key2, value);
  }

  /**
   * Reports whether the feature's defaults have been recorded, not whether the feature is on; the
   * stored value is never read here.
   */
  public final boolean isEnabled(String key) {
    return prefs.contains(key);
  }

  public interface FeatureToggle {

    boolean isShowSetting();

    boolean isDefaultEnabled();
}}
