package com.galbevio.emoji;

/**
 * Shows logged events in debug mode: each record goes to the log under the tag "EventLog".
 */
public final class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void dispatch(EventRecord record) {
        Logger.debugTagged("EventLog", record.toString());
    }

    /** Same, for an event addressed to a target. */
    public void dispatch(EventRecord record, String target) {
        Logger.debugTagged("EventLog", target + " " + record);
    }
}
