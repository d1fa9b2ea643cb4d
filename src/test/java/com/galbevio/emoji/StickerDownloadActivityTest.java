package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StickerDownloadActivity downloads one group from the sticker server with its progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class StickerDownloadActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
        LocalServer.startForRun();
    }

    @Test
    public void downloadsAShippedGroupWithProgressAndCloses() throws Exception {
        StickerGroup group = StickerDataManager.getInstance().getGroup("cat");
        assertFalse(group.isDownloaded());

        final StickerDownloadActivity activity = start(group);
        waitFor(activity::isFinishing);

        assertTrue(group.isDownloaded());
        assertTrue(new File(StickerUtils.getStickerDir(), "cat/cat-2.png").isFile());
        assertFalse(new File(group.getPath()).exists());
    }

    @Test
    public void aFailedDownloadSaysSoLeavesNoPartialFileAndClosesOnCancel() throws Exception {
        StickerGroup group = new StickerGroup("no-such-group");

        final StickerDownloadActivity activity = start(group);
        waitFor(() -> getString(R.string.amj).equals(text(activity, R.id.iap14_download_state)));

        assertFalse(activity.isFinishing());
        assertFalse(group.isDownloaded());
        assertFalse(new File(group.getPath()).exists());
        activity.findViewById(R.id.iap14_download_close).performClick();
        assertTrue(activity.isFinishing());
    }

    private StickerDownloadActivity start(StickerGroup group) {
        Intent intent = new Intent(app, StickerDownloadActivity.class).putExtra("sticker_group", group);
        return Robolectric.buildActivity(StickerDownloadActivity.class, intent).setup().get();
    }

    private String getString(int id) {
        return app.getString(id);
    }

    private static String text(StickerDownloadActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", done.call());
    }
}
