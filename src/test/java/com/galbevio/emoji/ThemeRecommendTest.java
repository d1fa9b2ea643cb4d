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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeRecommendTest {

    @Before
    public void start() {
        Start.hostMainLoop();
        AppContext.context = RuntimeEnvironment.getApplication();
        RemoteConfig.load(AppContext.context, "config-r.ya");
    }

    @Test
    public void recommendedThemeComesFirstAndTryAppliesItAndOpensPreview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeRecommendActivity.class)
                .putExtra("recommend_theme_name_key", "White");
        ThemeRecommendActivity activity = Robolectric.buildActivity(ThemeRecommendActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Start.layout(activity.getWindow().getDecorView(), 720, 1280);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.a0v);
        assertEquals("White", activity.selectedTheme.themeName);

        View tryButton = list.getChildAt(1).findViewById(R.id.e3);
        assertNotNull(tryButton);
        tryButton.performClick();

        assertEquals("White", ThemeManager2.getCurrentThemeName());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), next.getComponent().getClassName());
    }
}
