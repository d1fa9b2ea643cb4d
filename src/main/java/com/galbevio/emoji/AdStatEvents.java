package com.galbevio.emoji;

/**
 * Ad stats: each is logged as an event, under its test topic when the resolver names one.
 */
public final class AdStatEvents {
    private static volatile TopicProvider topicResolver;

    public static void setTopicResolver(TopicProvider resolver) {
        topicResolver = resolver;
    }

    public static void recordStat(String statName) {
        TopicProvider resolver = topicResolver;
        String topicId = resolver == null ? null : resolver.getTopicId(statName);
        if (topicId != null) {
            AdClickReporter.reportClick(topicId, statName);
        } else {
            EventLogger2.logEvent(statName);
        }
    }
}
