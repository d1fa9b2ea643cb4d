package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    private static Receiver recorder(final List<String> log, final String tag) {
        return new Receiver() {
            @Override
            public void onReceive(String event, EventMessage msg) {
                log.add(tag + ":" + event + (msg == null ? "" : ":" + msg.extras.getString("k")));
            }
        };
    }

    @Test
    public void postedEventReachesEveryReceiverUntilItUnregisters() {
        List<String> log = new ArrayList<>();
        Receiver first = recorder(log, "first");
        Receiver second = recorder(log, "second");
        EventBus.register("THEME_CHANGED", first);
        EventBus.register("THEME_CHANGED", second);
        EventMessage message = new EventMessage();
        message.put("k", "v");

        EventBus.post("THEME_CHANGED", message);
        EventBus.unregister(first);
        EventBus.post("THEME_CHANGED");
        EventBus.unregister(second);
        EventBus.post("THEME_CHANGED");

        assertEquals(
                java.util.Arrays.asList("first:THEME_CHANGED:v", "second:THEME_CHANGED:v", "second:THEME_CHANGED"),
                log);
    }

    @Test
    public void unregisteringOneEventKeepsTheReceiverOnOthersAndOtherEventsAreNotDelivered() {
        List<String> log = new ArrayList<>();
        Receiver receiver = recorder(log, "r");
        EventBus.register("A", receiver);
        EventBus.register("B", receiver);
        EventBus.register("A", receiver);

        EventBus.unregister("A", receiver);
        EventBus.post("A");
        EventBus.post("B");
        EventBus.post("C");
        EventBus.unregister(receiver);

        assertEquals(java.util.Collections.singletonList("r:B"), log);
    }
}
