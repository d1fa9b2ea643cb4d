package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The survey prompt: remote config per country, shown in the dialog activity or as a notification. */
@RunWith(RobolectricTestRunner.class)
public class SurveyMonkeyManagerTest {
    private Application app;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
        AppContext4.getPreferences().edit().putString("region.countrycode", "US").commit();
        // The survey waits for the first keyboard session (MinSessions counts from 0).
        SessionTracker2.startSession();
    }

    /** SurveyMonkeyAlert for country US with one URL, as the remote config gives it. */
    private static void config(String url, int probability) {
        Map<String, Object> us = new HashMap<>();
        us.put("URL", Arrays.asList(url));
        us.put("Probability", probability);
        Map<String, Object> alert = new HashMap<>();
        alert.put("Enable", true);
        alert.put("EnableCountry", Collections.singletonMap("US", us));
        ReflectionHelpers.setStaticField(RemoteConfig.class, "config",
                Collections.singletonMap("Application", Collections.singletonMap("SurveyMonkeyAlert", alert)));
    }

    /** With the shipped config, the keyboard's session offers the survey once; "No thanks" closes it. */
    @Test
    public void keyboardSessionOffersTheShippedSurveyOnce() {
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        ime.onWindowShown();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8765/survey.html", dialog.getStringExtra("VOTE_URL"));
        SurveyDialogActivity activity = Robolectric.buildActivity(SurveyDialogActivity.class, dialog).setup().get();
        activity.findViewById(R.id.surveymonkey_close).performClick();
        assertTrue(activity.isFinishing());

        // The survey was asked, so the next keyboard session does not show it again.
        ime.onWindowHidden();
        ime.onWindowShown();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void surveyIsOfferedOnceInTheDialogWhichOpensTheVoteUrl() {
        config("https://survey.example/a", 100);
        assertTrue(SurveyMonkeyManager.tryShowInActivity());
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(SurveyDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertFalse(SurveyMonkeyManager.tryShowInActivity());

        SurveyDialogActivity activity = Robolectric.buildActivity(SurveyDialogActivity.class, dialog).setup().get();
        activity.findViewById(R.id.surveymonkey_start).performClick();
        Intent vote = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, vote.getAction());
        assertEquals("https://survey.example/a", vote.getDataString());
    }

    @Test
    public void notificationClickOpensTheVoteUrl() throws Exception {
        config("https://survey.example/b", 100);
        assertTrue(SurveyMonkeyManager.tryShowNotification());
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(665555);
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://survey.example/b", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLostRollNeverOffersThatUrl() {
        config("https://survey.example/c", 0);
        assertFalse(SurveyMonkeyManager.tryShowInActivity());
        config("https://survey.example/c", 100);
        assertFalse(SurveyMonkeyManager.tryShowNotification());
    }
}
