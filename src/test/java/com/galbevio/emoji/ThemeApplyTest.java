package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

        // A restart forgets the theme in memory; the persisted name brings it back.
        ReflectionHelpers.setStaticField(ThemeManager2.class, "currentTheme", null);
        assertEquals("White", ThemeManager2.getCurrentTheme().themeName);
        assertEquals("White", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pref_current_theme_name", null));
    }
}
