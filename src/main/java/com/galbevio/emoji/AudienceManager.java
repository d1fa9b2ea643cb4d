package com.galbevio.emoji;

/**
 * User properties for analytics audiences: each is kept in the preferences file
 * "audience_properties" and logged.
 */
public final class AudienceManager {
    public static void setAudienceProperty(String name, int value) {
        PreferenceStore.getInstance(AppContext.get(), "audience_properties").putInt(name, value);
        Logger.infoTagged("Audience", name + "=" + value);
    }
}
