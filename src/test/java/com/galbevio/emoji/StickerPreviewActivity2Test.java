package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import com.master.keyboard.home.HomeActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** StickerPreviewActivity2, opened from the home sticker tab, shows a group and downloads it through the download dialog. */
@RunWith(RobolectricTestRunner.class)
public class StickerPreviewActivity2Test {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    @Test
    public void aShippedGroupOpenedFromTheHomeTabDownloadsWithProgressThenShowsInstalledAndFirstInTheTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.startForRun();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groups = (RecyclerView) home.get().findViewById(R.id.a0v);
        Start.layout(home.get().getWindow().getDecorView(), 720, 1280);
        groups.getChildAt(1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        StickerGroup group = intent.getParcelableExtra("sticker");

        final StickerPreviewActivity2 activity = Robolectric.buildActivity(StickerPreviewActivity2.class, intent).setup().get();
        assertEquals("Dogs", text(activity, R.id.a5o));
        assertEquals("3 " + app.getString(R.string.ajv), text(activity, R.id.a5n));
        assertEquals(app.getString(R.string.ajg), text(activity, R.id.a65));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.a64)).getAdapter().getItemCount());

        shadowOf(activity).getNextStartedActivityForResult(); // the home tab's start of this preview, if recorded as one
        activity.findViewById(R.id.a65).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        assertTrue(group.isDownloaded());
        assertTrue(new File(StickerUtils.getStickerDir(), "dog/dog-3.png").isFile());
        assertEquals(app.getString(R.string.a34), text(activity, R.id.a65));
        assertFalse(activity.findViewById(R.id.a65).isEnabled());
        // Back in the home sticker tab, the downloaded group comes first.
        home.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Start.layout(home.get().getWindow().getDecorView(), 720, 1280);
        assertEquals("Dogs", Start.visibleTexts(groups).get(0));

        // The keyboard set-up activity answers OK: the "ready" dialog follows.
        Intent setup = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MessageLogger.class.getName(), setup.getComponent().getClassName());
        shadowOf(activity).receiveResult(setup, Activity.RESULT_OK, null);
        Dialog ready = ShadowDialog.getLatestDialog();
        assertTrue(ready instanceof StickerDownloadRequest);
        assertTrue(ready.isShowing());
    }

    @Test
    public void aGroupTheServerLacksEndsWithTheFailureMessageAndNoFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.startForRun();
        StickerGroup group = new StickerGroup("no-such-group");
        Intent intent = new Intent(app, StickerPreviewActivity2.class).putExtra("sticker", group);
        final StickerPreviewActivity2 activity = Robolectric.buildActivity(StickerPreviewActivity2.class, intent).setup().get();

        activity.findViewById(R.id.a65).performClick();
        waitFor(() -> !DownloadManager3.getInstance().isDownloading(group));
        assertTrue(Start.visibleTexts(activity.getWindow().getDecorView()).contains(app.getString(R.string.amj)));
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertFalse(group.isDownloaded());
        assertFalse(new File(group.getPath()).exists());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", done.call());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
