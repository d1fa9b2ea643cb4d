package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private static final String BASE = "http://127.0.0.1:" + LocalServer.PORT + "/image-loader-test/";
    /** An 8x8 GIF of two frames, red then blue, looping. */
    private static final byte[] ANIMATED_GIF = {
            71, 73, 70, 56, 57, 97, 8, 0, 8, 0, -127, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 33, -1, 11, 78,
            69, 84, 83, 67, 65, 80, 69, 50, 46, 48, 3, 1, 0, 0, 0, 33, -7, 4, 0, 10, 0, 0, 0, 44, 0, 0, 0, 0, 8,
            0, 8, 0, 0, 8, 15, 0, 1, 8, 28, 72, -80, -96, -63, -125, 8, 19, 42, 76, 24, 16, 0, 33, -7, 4, 1, 10,
            0, 1, 0, 44, 0, 0, 0, 0, 8, 0, 8, 0, -127, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 15, 0, 1, 8, 28,
            72, -80, -96, -63, -125, 8, 19, 42, 76, 24, 16, 0, 59};

    @Before
    public void serve() throws Exception {
        Start.hostMainLoop();
        File png = new File(LocalServer.dataDir(), "image-loader-test/red.png");
        png.getParentFile().mkdirs();
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(png)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(png.getParentFile(), "anim.gif").toPath(), ANIMATED_GIF);
        LocalServer.startForRun();
    }

    @Test
    public void loadsServedPngIntoImageView() throws Exception {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.with(view).load(BASE + "red.png").into(view);

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(20, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(10, 10));
    }

    @Test
    public void gifRequestPlaysTheAnimation() throws Exception {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.with(view).asGif().load(BASE + "anim.gif").into(view);

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() != null;
            }
        });
        assertTrue(view.getDrawable() instanceof Animatable);
        assertTrue(((Animatable) view.getDrawable()).isRunning());
    }

    @Test
    public void missingImageReportsFailureAndKeepsPlaceholder() throws Exception {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ColorDrawable placeholder = new ColorDrawable(Color.GRAY);
        final ImageLoadException[] failure = new ImageLoadException[1];
        ImageRequest request = ImageLoader.with(view.getContext()).asBitmap()
                .apply(new ImageOptions().placeholder(placeholder)).load(BASE + "missing.png");
        request.listener = new ImageLoadListener() {
            @Override
            public boolean onLoadFailed(ImageLoadException e) {
                failure[0] = e;
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource) {
                return false;
            }
        };
        request.into(view);

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failure[0] != null;
            }
        });
        assertNotNull(failure[0].getCause());
        assertTrue(failure[0].getCause().getMessage().contains("404"));
        assertSame(placeholder, view.getDrawable());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
