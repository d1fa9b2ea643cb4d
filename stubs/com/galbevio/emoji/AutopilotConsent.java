/*
 * Stand-in for the Autopilot SDK's consent settings (an outside analytics service): the user's
 * data-collection choice, unset (null) until the host app sets it.
 */
package com.galbevio.emoji;

public final class AutopilotConsent {
    private AutopilotConsent() {
    }

    public static final class Settings {
        public Boolean allowCollect;
    }

    public static final class Manager {
        private static final Settings SETTINGS = new Settings();

        private Manager() {
        }

        public static Settings getSettings() {
            return SETTINGS;
        }
    }
}
