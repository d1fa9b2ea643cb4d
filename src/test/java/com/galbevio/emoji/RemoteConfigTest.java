package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    @Test
    public void valuesComeFromTheShippedConfigFileAndAbsentKeysGiveTheDefault() {
        final List<String> events = new ArrayList<>();
        EventBus.register("hs.commons.config.CONFIG_LOAD_FINISHED", new Receiver() {
            @Override
            public void onReceive(String event, EventMessage msg) {
                events.add(event);
            }
        });

        RemoteConfig.load(RuntimeEnvironment.getApplication(), "config-r.ya");

        assertEquals(1, events.size());
        assertEquals("http://127.0.0.1:8765/fonts/",
                RemoteConfig.getString("", "Application", "Server", "FontDownloadBaseURL"));
        assertEquals(1, RemoteConfig.getInt(0, "libCommons", "AppID"));
        assertFalse(RemoteConfig.getBoolean(true, "Application", "RemindChangeKeyboard", "Enable"));
        assertTrue(RemoteConfig.getBoolean(true, "Application", "NoSuchFeature", "Enable"));
        assertEquals(6000, RemoteConfig.getInt(6000, "Application", "StickersGifs", "Sticker", "StickerConfig", "bannerAutoScrollDelay"));
        assertEquals("fallback", RemoteConfig.getString("fallback", "libIAP", "Verify", "ByServer", "Url"));
        assertTrue(RemoteConfig.getList("Application", "NoSuchFeature", "List").isEmpty());
    }

    @Test
    public void aValueOfAnotherTypeGivesTheDefault() {
        RemoteConfig.load(RuntimeEnvironment.getApplication(), "config-r.ya");

        // "Server" is a map and "Domain" a text that is no number: neither is read as a number.
        assertEquals(5, RemoteConfig.getInt(5, "Application", "Server"));
        assertEquals(2.5f, RemoteConfig.getFloat(2.5f, "libCommons", "Domain"), 0f);
        assertEquals("", RemoteConfig.getString("", "Application", "Server"));
        // A path that runs through a plain value finds nothing below it.
        assertEquals(9, RemoteConfig.getInt(9, "libCommons", "AppID", "deeper"));
    }
}
