package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void onCreateRunsWholeInTheMainProcessAndKeepsTheFirstInstallationTime() throws Exception {
        Start.hostMainLoop();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        long firstInstallation = prefs.getLong("first_installation_time", 0L);

        // The main-process branch ran to its end: Firebase set up, config read from the shipped
        // file, the services of a non-GDPR user started, the version check decided.
        assertTrue(firstInstallation > 0L);
        assertEquals(app.getString(R.string.dt), FirebaseConfig.projectName);
        assertEquals("http://127.0.0.1:8765/fonts/", RemoteConfig.getString("", "Application", "Server", "FontDownloadBaseURL"));
        assertTrue(CrashReporter.getInstance().isStarted());
        assertTrue(prefs.getBoolean("version_checker_black_checked", false));

        // Its session observer hears the session that the first screen starts.
        SessionState.newSession = false;
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(SessionState.newSession);
        assertTrue(AlertManager.getInstance().sessionStarted);

        // The next start keeps the first installation time.
        Thread.sleep(5);
        app.onCreate();
        assertEquals(firstInstallation, prefs.getLong("first_installation_time", 0L));
    }
}
