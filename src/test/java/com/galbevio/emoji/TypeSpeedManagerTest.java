package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Set;

/** Typing speed: keys typed between the keyboard's showing and hiding give one keys-per-minute sample. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TypeSpeedManagerTest {

    @Test
    public void aSessionOfTypedKeysIsSavedAsOneSpeedSample() throws InterruptedException {
        Start.hostMainLoop();
        TypeSpeedManager.getInstance();
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(host);
        host.setContentView(editText);
        View input = ime.onCreateInputView();
        ime.setInputView(input);
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));
        Start.layout(input, 1080, 0);
        View keyboardView = KeyboardHarness.keyboardView(input);
        SharedPreferences prefs = ime.getSharedPreferences("pref_record_type_speed", Context.MODE_PRIVATE);

        // One key is too few for a sample.
        ime.onWindowShown();
        type(keyboardView, 'h');
        ime.onWindowHidden();
        assertFalse(prefs.contains("pref_key_type_speed_string_set"));

        // Three keys over a little more than two seconds: just under 90 keys a minute.
        ime.onWindowShown();
        type(keyboardView, 'h');
        Thread.sleep(1000);
        type(keyboardView, 'i');
        Thread.sleep(1000);
        type(keyboardView, 'o');
        ime.onWindowHidden();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Set<String> samples = prefs.getStringSet("pref_key_type_speed_string_set", null);
        assertEquals(1, samples.size());
        float speed = Float.parseFloat(samples.iterator().next());
        assertTrue(speed > 80 && speed <= 90);
    }

    private static void type(View keyboardView, char c) {
        int[] centre = KeyboardHarness.keyCentre(keyboardView, c);
        Start.touch(keyboardView, centre[0], centre[1]);
    }
}
