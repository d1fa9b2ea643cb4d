package com.galbevio.emoji;

/**
 * The app's one string event bus: receivers register for event names and get each posted event
 * through Receiver.onReceive on the main thread.
 */
public final class EventBus {
    private static final ReceiverRegistry registry = new ReceiverRegistry();

    public static void register(String event, Receiver receiver) {
        registry.registerReceiver(event, receiver);
    }

    public static void unregister(String event, Receiver receiver) {
        registry.unregisterReceiver(event, receiver);
    }

    /** Removes the receiver from every event. */
    public static void unregister(Receiver receiver) {
        registry.unregisterAll(receiver);
    }

    public static void post(String event) {
        post(event, null);
    }

    /** Delivers on the main thread; a caller on another thread waits until delivery is done. */
    public static void post(String event, EventMessage message) {
        registry.postEvent(event, message);
    }
}
