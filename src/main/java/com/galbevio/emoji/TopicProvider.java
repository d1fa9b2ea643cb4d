package com.galbevio.emoji;

/**
 * Names the test topic a stat belongs to.
 */
public abstract class TopicProvider {
    /**
     * Null when the stat belongs to no topic.
     */
    public abstract String getTopicId(String name);
}
