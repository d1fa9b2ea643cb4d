package com.galbevio.emoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tormerio.inputmethod.uimodules.ui.gif.riffsy.ui.view.GifPanelView;
import com.tormerio.inputmethod.uimodules.ui.gif.riffsy.ui.view.GifView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The GIF panel against the GIF API's host (api.riffsy.com, mapped to the local server). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifPanelTest {

    /** A 1x1 GIF. */
    private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1,
            0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    private GifPanelController controller;
    private GifPanelView panel;

    @Before
    public void setUp() throws Exception {
        Start.hostMainLoop();
        File dir = new File(LocalServer.dataDir(), "gif");
        dir.mkdirs();
        for (int i = 0; i < 25; i++) {
            String name = i == 0 ? "happy" : i == 1 ? "happy-dance" : i == 2 ? "sad" : String.format("t%02d", i);
            Files.write(new File(dir, name + ".gif").toPath(), GIF);
            GifCacheFiles.getGifFile(name).delete();
        }
        LocalServer.startForRun();
        controller = new GifPanelController();
        panel = (GifPanelView) controller.createView();
    }

    /** ... and a tapped GIF goes into the current app, as a tapped sticker does. */
    @Test
    public void showingThePanelListsTagsAndATappedTagDownloadsItsGifsIntoTheCache() throws Exception {
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        ime.setInputView(ime.onCreateInputView());
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.chat";
        KeyboardHarness.attach(ime, info, new EditText(RuntimeEnvironment.getApplication()).onCreateInputConnection(info));
        Start.hostShareTarget(RuntimeEnvironment.getApplication(), "com.example.chat");
        controller.onShow(0);
        awaitItems(25);
        assertEquals("gif_tab_reactions", panel.currentTab.tag);
        assertTrue(panel.adapter.items.get(0) instanceof GifTagItem);
        assertEquals("happy", panel.adapter.items.get(0).label);

        layOut();
        ((GifView) grid().getChildAt(0)).performClick();
        awaitItems(2);
        assertEquals("happy", panel.currentTab.tag);
        assertEquals("happy-dance", panel.adapter.items.get(1).label);

        layOut();
        final File cached = GifCacheFiles.getGifFile("happy-dance");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cached.exists() && !DownloadManager2.getInstance().hasTask(cached.getAbsolutePath());
            }
        });
        assertTrue(cached.getParentFile().getName().equals("gif_cache"));
        assertArrayEquals(GIF, Files.readAllBytes(cached.toPath()));
        assertEquals(View.VISIBLE, grid().getChildAt(1).findViewById(R.id.aai).getVisibility());

        grid().getChildAt(1).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        assertEquals("image/gif", sent.getType());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("gif_cache/happy-dance.gif"));
    }

    @Test
    public void trendingLoadsTheNextPageFromTheServersPositionWhenTheLastCellAttaches() throws Exception {
        controller.onShow(0);
        awaitItems(25);
        panel.tabController.selectTab("gif_tab_trending", "gif_tab_reactions");
        awaitItems(20);
        assertEquals("20", GifPosCache.getInstance().getNextPos("gif_tab_trending"));

        layOut();
        grid().scrollToPosition(19);
        layOut();
        awaitItems(25);
        assertEquals("t24", panel.adapter.items.get(24).label);
    }

    @Test
    public void aFailedRequestHidesTheLoadingViewAndAllowsAnotherPage() throws Exception {
        panel.adapter.loading = true;
        panel.tabController.selectTab("gif_tab_reactions", "gif_tab_explore");
        panel.onError();
        assertEquals(View.GONE, panel.loadingView.getVisibility());
        assertFalse(panel.adapter.loading);
    }

    private RecyclerView grid() {
        return (RecyclerView) panel.findViewById(R.id.gif_grid);
    }

    private void layOut() {
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 1200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitItems(final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return panel.adapter.items.size() == count;
            }
        });
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
