package com.galbevio.emoji;

/**
 * Click events: ad clicks by ad kind and vendor, and events of a test topic.
 */
public final class AdClickReporter {

    public enum ClickType {
        NATIVE,
        EXPRESS,
        INTERSTITIAL,
        REWARDED
    }

    public static void report(ClickType type, String vendor) {
        EventLogger2.logEvent("AcbAds_Click", "type", type.name(), "vendor", vendor);
    }

    public static void reportClick(String topicId, String eventName) {
        EventLogger2.logEvent(eventName, "topic", topicId);
    }
}
