package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.QueuedWork;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    @Test
    public void valuesAreWrittenToTheirPreferencesFileAndSurviveARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance(app, "KeyboardSession");
        store.putInt("total_session_count", 3);
        store.putString("last_theme", "neon");
        store.putBoolean("shown", true);
        store.putLong("first_time", 1234567890123L);
        QueuedWork.waitToFinish();

        File file = new File(app.getDataDir(), "shared_prefs/KeyboardSession.xml");
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<int name=\"total_session_count\" value=\"3\" />"));
        assertTrue(xml, xml.contains("<string name=\"last_theme\">neon</string>"));
        assertTrue(xml, xml.contains("<boolean name=\"shown\" value=\"true\" />"));
        assertTrue(xml, xml.contains("<long name=\"first_time\" value=\"1234567890123\" />"));
        assertEquals(3, store.getInt("total_session_count", 0));
        assertEquals("neon", store.getString("last_theme", null));
    }

    @Test
    public void theDefaultStoreIsTheAppsDefaultPreferencesAndRemoveDropsAKey() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance().putLong("lastSendMainProcessAliveTime", 42L);

        assertEquals(42L, android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getLong("lastSendMainProcessAliveTime", 0L));
        assertTrue(PreferenceStore.getInstance().contains("lastSendMainProcessAliveTime"));
        PreferenceStore.getInstance().remove("lastSendMainProcessAliveTime");
        assertFalse(PreferenceStore.getInstance().contains("lastSendMainProcessAliveTime"));
        assertEquals(7L, PreferenceStore.getInstance().getLong("lastSendMainProcessAliveTime", 7L));
    }
}
