package com.galbevio.emoji;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomizeActivityTest {

    @Before
    public void start() {
        Start.hostMainLoop();
    }

    private static RecyclerView settle(CustomizeActivity activity) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Start.layout(activity.getWindow().getDecorView(), 720, 1280);
        return (RecyclerView) activity.findViewById(R.id.a0u);
    }

    @Test
    public void editorShowsElementsPreviewsAChoiceAndSavesTheTheme() {
        CustomizeActivity activity = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        RecyclerView grid = settle(activity);
        assertTrue(grid.getAdapter().getItemCount() >= 3);

        // Button shapes page: choosing "circle" puts it into the theme being made.
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.themes07_customize_tabs);
        tabs.getChildAt(1).performClick();
        grid = settle(activity);
        assertEquals(CustomThemeManager.getInstance().shapes.size(), grid.getAdapter().getItemCount());
        View circle = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Start.visibleTexts(grid.getChildAt(i)).contains("circle")) {
                circle = grid.getChildAt(i);
            }
        }
        circle.performClick();
        assertEquals("circle", activity.config.keyStyle.name);

        activity.findViewById(R.id.themes07_customize_save).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        String alias = ThemeManager2.getCurrentThemeName();
        assertTrue(new File(ThemePaths.getThemesRoot() + alias, "custom_config.yaml").isFile());
        assertEquals(ThemeInfo.ThemeSource.CUSTOM, ThemeManager2.getCurrentTheme().themeSource);
    }
}
