package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeApplyTest {

    @Before
    public void start() {
        Start.hostMainLoop();
    }

    private static int centrePixel(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(80, 104, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 80, 104);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(40, 52);
    }

    @Test
    public void applyingAThemeChangesKeysTextAndSuggestionBarAndPersists() {
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        ime.setInputView(ime.onCreateInputView());
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, new EditText(RuntimeEnvironment.getApplication()).onCreateInputConnection(info));
        assertTrue(Color.red(bodyPixel()) < 0x60);
        ThemeInfo before = ThemeManager2.getCurrentTheme();
        assertEquals("Dark", before.themeName);
        int keyBefore = centrePixel(before.drawableByKeyType.get(1));
        int barBefore = centrePixel(ThemeManager2.getDrawable("suggestion_bar_bg.png", null));

        assertTrue(ThemeRepository.applyTheme("White", null));

        ThemeInfo after = ThemeManager2.getCurrentTheme();
        assertEquals("White", after.themeName);
        assertSame(after, KeyboardManager.getInstance().theme);
        assertNotEquals(keyBefore, centrePixel(after.drawableByKeyType.get(1)));
        assertNotEquals(before.getTextKeyColor(0), after.getTextKeyColor(0));
        assertNotEquals(barBefore, centrePixel(ThemeManager2.getDrawable("suggestion_bar_bg.png", null)));
        // The open keyboard's body shows the new theme's background.
        assertTrue(Color.red(bodyPixel()) > 0xc0);

        // A restart forgets the theme in memory; the persisted name brings it back.
        ReflectionHelpers.setStaticField(ThemeManager2.class, "currentTheme", null);
        assertEquals("White", ThemeManager2.getCurrentTheme().themeName);
        assertEquals("White", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pref_current_theme_name", null));
    }

    /** A pixel of the keyboard body just under the suggestion bar, left of the first key. */
    private static int bodyPixel() {
        View panels = KeyboardService.getKeyboardView().keyboardPanels;
        Start.layout(panels, 720, 0);
        Bitmap bitmap = Bitmap.createBitmap(panels.getWidth(), panels.getHeight(), Bitmap.Config.ARGB_8888);
        panels.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.h_) + 2);
    }
}
