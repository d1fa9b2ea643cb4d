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

    @Test
    public void themeTabListsThemesAndATapAppliesThemeAndOpensPreview() {
        CustomThemeTabActivity activity = Robolectric.buildActivity(CustomThemeTabActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.a0v);
        Start.layout(activity.getWindow().getDecorView(), 720, 1280);
        assertTrue(Start.visibleTexts(list).contains(activity.getString(R.string.a34)));
        assertTrue(Start.visibleTexts(list).contains("White"));

        View whiteCard = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.a7s);
            if (card != null && Start.visibleTexts(card).contains("White")) {
                whiteCard = card;
            }
        }
        assertNotNull(whiteCard);
        whiteCard.performClick();

        assertEquals("White", ThemeManager2.getCurrentThemeName());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), next.getComponent().getClassName());
    }
}
