package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceCheckerTest {

    private Resources res;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        res = AppContext.get().getResources();
    }

    @After
    public void tearDown() {
        DeviceChecker.setHeightScale(1f);
        DeviceChecker.setOneHandModeEnabled(false);
        DeviceChecker.setOneHandPanelWidth(0);
    }

    @Test
    public void keyboardHeightIsTheDefaultHeightTimesTheSavedScale() {
        // 205.6dp at density 2 is 411 px, below 46% of the 1280 px screen.
        assertEquals(411, DeviceChecker.getKeyboardHeight(res));
        DeviceChecker.setHeightScale(1.2f);
        assertEquals(493, DeviceChecker.getKeyboardHeight(res));
        assertEquals(1.2f, PreferenceStore.getInstance().getFloat("keyboard_height_scale", 0f), 0f);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void keyboardHeightIsCappedAtAShareOfTheScreenHeight() {
        // 46% of the 720 px landscape height.
        assertEquals(331, DeviceChecker.getKeyboardHeight(res));
    }

    @Test
    public void oneHandModeLeavesTheScreenWidthLessThePanel() {
        DeviceChecker.setOneHandPanelWidth(200);
        assertEquals(720, DeviceChecker.getKeyboardWidth(res));
        DeviceChecker.setOneHandModeEnabled(true);
        assertEquals(520, DeviceChecker.getKeyboardWidth(res));
    }
}
