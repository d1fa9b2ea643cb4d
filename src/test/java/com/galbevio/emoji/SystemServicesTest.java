package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemServicesTest {

    private Application app;

    @Before
    public void setUp() {
        // A new application starts for each test; its unlock receiver is registered anew.
        org.robolectric.util.ReflectionHelpers.setStaticField(UnlockScreenManager.class, "instance", null);
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
        AppContexts.setContext(app);
    }

    @Test
    public void eachUnlockIsCountedAndReportedToTheListener() {
        final int[] calls = {0};
        UnlockScreenManager manager = UnlockScreenManager.getInstance();
        manager.listener = new UnlockScreenManager.UnlockListener() {
            @Override
            public boolean onUnlock() {
                calls[0]++;
                return true;
            }
        };
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, calls[0]);
        // The count starts at 1, so two unlocks store 3.
        assertEquals(3, PreferenceStore.getInstance().getInt("unlockCount", 0));
    }

    /** Listeners are added on the worker thread; waits until the posts before this one have run. */
    private static void awaitWorker() throws InterruptedException {
        final CountDownLatch added = new CountDownLatch(1);
        HandlerHub.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public void run() {
                added.countDown();
            }
        });
        assertTrue(added.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void screenOnAndOffReachTheRegisteredListener() throws Exception {
        final CountDownLatch changes = new CountDownLatch(2);
        SystemBroadcastManager.getInstance().addScreenListener(new SystemBroadcastManager.ScreenListener() {
            @Override
            public void onScreenChanged() {
                changes.countDown();
            }
        });
        awaitWorker();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(changes.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void connectivityChangesReachTheRegisteredListener() throws Exception {
        final CountDownLatch changes = new CountDownLatch(1);
        SystemBroadcastManager.getInstance().addConnectivityListener(new SystemBroadcastManager.ConnectivityListener() {
            @Override
            public void onConnectivityChanged() {
                changes.countDown();
            }
        });
        awaitWorker();

        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(changes.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void installedPackageTrackerFollowsInstallsUpdatesAndRemovals() {
        ReflectionHelpers.setStaticField(InstalledPackageTracker.class, "instance", null);
        InstalledPackageTracker tracker = InstalledPackageTracker.getInstance();
        Uri theme = Uri.parse("package:com.example.theme");
        assertFalse(tracker.isInstalled("com.example.theme"));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, theme));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.isInstalled("com.example.theme"));

        // An update is a removal and an addition, both replacing: the package stays installed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, theme).putExtra(Intent.EXTRA_REPLACING, true));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, theme).putExtra(Intent.EXTRA_REPLACING, true));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.isInstalled("com.example.theme"));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, theme));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tracker.isInstalled("com.example.theme"));
    }

    @Test
    public void fileProviderServesASharedFileAsContentUri() throws Exception {
        File file = new File(app.getCacheDir(), "shared.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("sticker".getBytes(StandardCharsets.UTF_8));
        out.close();
        ProviderInfo info = new ProviderInfo();
        info.authority = app.getPackageName() + ".fileprovider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(AppFileProvider.class).create(info);

        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
        assertEquals("content", uri.getScheme());
        InputStream in = app.getContentResolver().openInputStream(uri);
        byte[] buf = new byte[16];
        int n = in.read(buf);
        in.close();
        assertEquals("sticker", new String(buf, 0, n, StandardCharsets.UTF_8));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperRendererDrawsTheWallpaperOnItsSurface() throws Exception {
        Bitmap target = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        // The engine builds its renderer this way and sets the size and visibility it is told.
        WallpaperRenderThread renderer = new WallpaperRenderThread(new BitmapHolder(new Canvas(target)), app);
        renderer.surfaceWidth = 90;
        renderer.surfaceHeight = 160;
        renderer.paused = false;

        renderer.start();
        renderer.join(5000);

        assertNotEquals(0, target.getPixel(45, 80));
    }

    /** A surface holder whose canvas draws into a bitmap. */
    private static final class BitmapHolder implements SurfaceHolder {
        private final Canvas canvas;

        BitmapHolder(Canvas canvas) {
            this.canvas = canvas;
        }

        @Override public Canvas lockCanvas(Rect dirty) { return canvas; }
        @Override public Canvas lockCanvas() { return canvas; }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, canvas.getWidth(), canvas.getHeight()); }
        @Override public Surface getSurface() { return null; }
    }
}
