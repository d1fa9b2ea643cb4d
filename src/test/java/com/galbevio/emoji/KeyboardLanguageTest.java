package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tormerio.inputmethod.keyboard.MainKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Switching the current language: the keyboard's next start takes the language's subtype and names it on the space bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardLanguageTest {

    @Test
    public void theKeyboardTakesTheCurrentLanguagesSubtypeAndSpaceBarName() {
        Start.hostMainLoop();
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        View input = ime.onCreateInputView();
        ime.setInputView(input);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, new EditText(host).onCreateInputConnection(info));
        Start.layout(input, 1080, 0);
        MainKeyboardView keyboardView = (MainKeyboardView) KeyboardHarness.keyboardView(input);
        assertEquals("en_US", keyboardView.getKeyboard().layout.subtype.getLocale());
        assertTrue(!drawnTexts(keyboardView).contains("English (United States)"));

        LanguageManager.getInstance().setCurrentLanguage("de");
        ime.restartInputView();
        Keyboard german = keyboardView.getKeyboard();
        assertEquals("de", german.layout.subtype.getLocale());
        assertTrue(drawnTexts(keyboardView).contains("Deutsch"));
    }

    private static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean isHardwareAccelerated() {
                // Drawn straight onto this canvas, not into the view's buffer.
                return true;
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }
}
