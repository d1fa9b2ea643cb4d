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

import static org.junit.Assert.assertArrayEquals;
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

    private static View cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTakenPhotoAndADownloadedTapEffectMakeTheSavedTheme() throws Exception {
        // The server offers the sample tap effect ripple.zip (stubs/server-data).
        LocalServer.startForRun();
        CustomizeActivity activity = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        RecyclerView grid = settle(activity);

        // "My photos" opens the camera; the camera writes its photo where it was told to.
        int photos = 0;
        while (grid.getAdapter().getItemViewType(photos) != grid.getAdapter().getItemViewType(photos + 1)) {
            photos++;
        }
        cell(grid, photos).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        byte[] photo = java.nio.file.Files.readAllBytes(new File("src/main/assets/themes/White/default/keyboard_bg.jpg").toPath());
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(
                (android.net.Uri) camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        Shadows.shadowOf(activity).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(CustomThemeConfig.SourceType.CUSTOM, activity.config.type);

        // The effect page lists the tap effect; a tap downloads and chooses it, still checked when the page shows again.
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.themes07_customize_tabs);
        tabs.getChildAt(6).performClick();
        grid = settle(activity);
        assertTrue(Start.visibleTexts(grid).contains("ripple"));
        cell(grid, 0).performClick();
        // The frame after the tap lays the refreshed grid out before the download ends, as on a phone.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Start.layout(activity.getWindow().getDecorView(), 720, 1280);
        for (int i = 0; i < 300 && activity.config.layout == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ripple", activity.config.layout.name);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(6).performClick();
        assertEquals(View.VISIBLE, cell(settle(activity), 0).findViewById(R.id.themes07_check).getVisibility());

        activity.findViewById(R.id.themes07_customize_save).performClick();
        ThemeInfo theme = ThemeManager2.getCurrentTheme();
        assertArrayEquals(photo, java.nio.file.Files.readAllBytes(
                new File(ThemePaths.getThemesRoot() + theme.themeName, "default/keyboard_bg.jpg").toPath()));
        assertTrue(new File(theme.effectPath).isFile());
    }

    @Test
    public void aTapEffectWhoseDownloadFailsIsNotChecked() throws Exception {
        // A server lacking ripple.zip, as with -Dserver.data=<empty folder>; ripple is not on the device.
        TapEffectTheme ripple = CustomThemeManager.getInstance().tapEffects.get(0);
        ripple.getCacheFile().delete();
        System.setProperty("server.data", java.nio.file.Files.createTempDirectory("emptydata").toString());
        try {
            LocalServer.startForRun();
            CustomizeActivity activity = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
            ((ViewGroup) activity.findViewById(R.id.themes07_customize_tabs)).getChildAt(6).performClick();
            RecyclerView grid = settle(activity);
            cell(grid, 0).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Start.layout(activity.getWindow().getDecorView(), 720, 1280);
            for (int i = 0; i < 300 && DownloadManager3.getInstance().isDownloading(ripple); i++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.GONE, cell(settle(activity), 0).findViewById(R.id.themes07_check).getVisibility());
            assertEquals(null, activity.config.layout);
        } finally {
            System.clearProperty("server.data");
        }
    }
}
