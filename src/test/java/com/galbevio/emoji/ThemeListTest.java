package com.galbevio.emoji;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeListTest {

    @Before
    public void start() {
        Start.hostMainLoop();
    }

    /** The shown card of the named theme. */
    static View card(RecyclerView list, String name) {
        Start.layout(list, 720, 1280);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.a7s);
            if (card != null && Start.visibleTexts(card).contains(name)) {
                return card;
            }
        }
        throw new AssertionError("no card " + name);
    }

    @Test
    public void themeTabListsThemesAndATapAppliesThemeAndOpensPreview() {
        CustomThemeTabActivity activity = Robolectric.buildActivity(CustomThemeTabActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.a0v);
        Start.layout(activity.getWindow().getDecorView(), 720, 1280);
        assertTrue(Start.visibleTexts(list).contains(activity.getString(R.string.a34)));
        assertTrue(Start.visibleTexts(list).contains("White"));

        card(list, "White").performClick();

        assertEquals("White", ThemeManager2.getCurrentThemeName());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aThemeDownloadedFromTheListIsAppliedByTheNextTap() throws Exception {
        LocalServer.startForRun();
        CustomThemeTabActivity activity = Robolectric.buildActivity(CustomThemeTabActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.a0v);
        ThemeInfo ocean = ThemeManager2.findTheme("Ocean");
        // Before its download the card shows the cover the config gives it.
        android.widget.ImageView cover = (android.widget.ImageView) card(list, "Ocean").findViewById(R.id.a87);
        for (int i = 0; i < 100 && !(cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        card(list, "Ocean").performClick();
        for (int i = 0; i < 300 && DownloadManager3.getInstance().isDownloading(ocean); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        card(list, "Ocean").performClick();
        assertEquals("Ocean", ThemeManager2.getCurrentThemeName());
    }
}
