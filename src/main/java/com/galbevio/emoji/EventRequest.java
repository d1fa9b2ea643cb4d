package com.galbevio.emoji;

import java.util.Map;

/** Builds the logged record of a content-node event: the handler's identifier with the event data. */
final class EventRequest {

    private EventRequest() {
    }

    static EventRecord create(String identifier, Map<String, String> data) {
        EventRecord record = new EventRecord(identifier);
        if (data != null) {
            record.params.putAll(data);
        }
        return record;
    }
}
