package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    @Test
    public void keyboardEntryOpensTheHomeScreenAtTheAskedTab() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putBoolean("home_main_show_themes_tab", true);
        KeyboardSettingsActivity.start(bundle);
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals(KeyboardSettingsActivity.class.getName(), entry.getComponent().getClassName());

        KeyboardSettingsActivity activity = Robolectric.buildActivity(KeyboardSettingsActivity.class, entry).setup().get();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.master.keyboard.home.HomeActivity", home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("kbd_jump", -1));
        assertTrue(home.getBooleanExtra("home_main_show_themes_tab", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLaunchSettingsActionReachesTheKeyboardEntry() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsLauncher.openSettings();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".LAUNCH_SETTINGS", intent.getAction());
        assertEquals(KeyboardSettingsActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }
}
