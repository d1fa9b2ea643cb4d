package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.tormerio.inputmethod.uimodules.ui.sticker.Sticker;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StickerPreviewActivity shows a downloaded sticker growing in, sends it into the host app and closes. */
@RunWith(RobolectricTestRunner.class)
public class StickerPreviewActivityTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    @Test
    public void sendsTheStickerIntoTheHostAppAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(StickerUtils.getStickerDir(), "cat/cat-1.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ResolveInfo host = new ResolveInfo();
        host.activityInfo = new ActivityInfo();
        host.activityInfo.packageName = "com.example.chat";
        host.activityInfo.name = "Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/png").setPackage("com.example.chat"), host);

        StickerPreviewActivity.launch(new Sticker("file://" + file.getPath()), "com.example.chat");
        Intent launched = shadowOf(app).getNextStartedActivity();
        StickerPreviewActivity activity = Robolectric.buildActivity(StickerPreviewActivity.class, launched).setup().get();

        Intent sent = null;
        long end = System.currentTimeMillis() + 10000;
        while (sent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sent = shadowOf(app).getNextStartedActivity();
            Thread.sleep(5);
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("cat/cat-1.png"));
        assertTrue(activity.isFinishing());
    }
}
