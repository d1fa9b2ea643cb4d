package com.galbevio.emoji;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareThemeTest {

    @Before
    public void start() {
        Start.hostMainLoop();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @Test
    public void sharingACustomThemeRendersTheCardAndOpensTheShareSheet() throws Exception {
        CustomThemeManager manager = CustomThemeManager.getInstance();
        manager.ensureBackgroundImage();
        String alias = CustomThemeManager.createCustomTheme(manager.getDefaultTheme());
        manager.addTheme(alias);
        CustomThemeTabActivity activity = Robolectric.buildActivity(CustomThemeTabActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // My themes' card shares from its share icon.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.a0v);
        ThemeListTest.card(list, activity.getString(R.string.aky)).findViewById(R.id.j0).performClick();
        Intent chooser = null;
        long end = System.currentTimeMillis() + 15000;
        while (chooser == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri card = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(card.getLastPathSegment().endsWith("_share_app.png"));
        File[] cards = new File(android.os.Environment.getExternalStorageDirectory(),
                AppContext.context.getPackageName() + "/shareTheme").listFiles();
        assertTrue(cards != null && cards.length == 1 && cards[0].length() > 0);
    }
}
