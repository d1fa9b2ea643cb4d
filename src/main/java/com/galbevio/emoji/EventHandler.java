package com.galbevio.emoji;

/**
 * A content node's reaction to one kind of event: when an event of its type fires, its identifier
 * is dispatched to its target.
 */
public final class EventHandler {

    public enum Type {
        CLICK, SHOW
    }

    final Type type;
    final String identifier;
    final String target;

    public EventHandler(Type type, String identifier, String target) {
        this.type = type;
        this.identifier = identifier;
        this.target = target;
    }
}
