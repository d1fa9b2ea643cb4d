package com.galbevio.emoji;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Removes case_id from stored one_day topics in place, then saves. Afterwards hasNewOne treats the
 * next exposure of a topic with a case as new, and getOneDayCaseIds no longer returns those ids.
 */
final class TopicCleanupTask implements Runnable {
    final TopicManager topicManager;

    TopicCleanupTask(TopicManager topicManager) {
        this.topicManager = topicManager;
    }

    @Override
    public final void run() {
        try {
            if (topicManager.topics.isEmpty()) {
                return;
            }
            for (Map.Entry<String, JsonObject> entry : topicManager.topics.entrySet()) {
                JsonObject value = entry.getValue();
                // A stored topic without topic_type is left as it is. The remaining topics and the
                // save still go ahead.
                if (value.has("topic_type") && value.get("topic_type").getAsString().equals("one_day") && value.has("case_id")) {
                    value.remove("case_id");
                }
            }
            topicManager.saveTopics();
        } catch (Exception e) {
        }
    }
}
