package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomThemeTest {

    @Before
    public void start() {
        Start.hostMainLoop();
    }

    private static boolean listed(String alias) {
        for (ThemeInfo theme : CustomThemeManager.getInstance().getThemes()) {
            if (theme.themeName.equals(alias)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void savedThemeIsWrittenUnderThemesListedAppliedAndRemoved() {
        CustomThemeManager manager = CustomThemeManager.getInstance();
        assertTrue(manager.ensureBackgroundImage());
        CustomThemeConfig config = manager.getDefaultTheme();

        String alias = CustomThemeManager.createCustomTheme(config);
        assertNotNull(alias);
        File dir = new File(ThemePaths.getThemesRoot() + alias);
        assertTrue(new File(dir, "custom_config.yaml").isFile());
        assertTrue(new File(dir, "default/key_text_bg@2x.png").isFile());
        assertTrue(new File(dir, "default/preview_large@2x.jpg").isFile());

        manager.addTheme(alias);
        assertTrue(listed(alias));
        // Its card shows the saved preview.
        assertNotNull(ThemeManager2.getPreview(manager.getThemes().get(manager.getThemes().size() - 1)));
        assertTrue(ThemeRepository.applyTheme(alias, null));
        assertEquals(alias, ThemeManager2.getCurrentTheme().themeName);

        manager.removeTheme(alias);
        assertFalse(dir.exists());
        assertFalse(listed(alias));
    }

    @Test
    public void aSavedThemesKeysDrawTheChosenStyleAndItsStyleFileGivesTheTextColour() {
        CustomThemeManager manager = CustomThemeManager.getInstance();
        assertTrue(manager.ensureBackgroundImage());
        CustomThemeConfig config = manager.getDefaultTheme();
        config.defaultKeyStyle = manager.findStyle("outline");
        config.textColor = manager.colors.get(2);
        String alias = CustomThemeManager.createCustomTheme(config);
        manager.addTheme(alias);
        assertTrue(ThemeRepository.applyTheme(alias, null));
        assertEquals(Color.parseColor(config.textColor.name), ThemeManager2.getCurrentTheme().getTextKeyColor(0));
        // Its preview's letters are drawn in that colour too.
        Bitmap preview = ThemeRenderer.renderThemePreview(config, ThemePaths.getTempDir() + "preview",
                Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888));
        int lettered = 0;
        for (int x = 0; x < preview.getWidth(); x++) {
            for (int y = 0; y < preview.getHeight(); y++) {
                lettered += preview.getPixel(x, y) == Color.parseColor(config.textColor.name) ? 1 : 0;
            }
        }
        assertTrue(lettered > 0);

        // An outline key: a clear middle inside a drawn border.
        Bitmap key = BitmapFactory.decodeFile(ThemePaths.getThemesRoot() + alias + "/default/key_text_bg@2x.png");
        int border = 0;
        for (int y = 0; y < key.getHeight(); y++) {
            border = Math.max(border, Color.alpha(key.getPixel(key.getWidth() / 2, y)));
        }
        assertTrue(border > 0x80);
        assertEquals(0, Color.alpha(key.getPixel(key.getWidth() / 2, key.getHeight() / 2)));
    }
}
