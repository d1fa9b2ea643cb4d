package com.galbevio.emoji;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeDownloadTest {

    @Before
    public void start() throws Exception {
        Start.hostMainLoop();
        // The server offers the sample Ocean.zip (stubs/server-data).
        LocalServer.startForRun();
    }

    @Test
    public void downloadableThemeIsDownloadedUnpackedAndApplied() throws Exception {
        ThemeInfo ocean = ThemeManager2.findTheme("Ocean");
        assertEquals(ThemeInfo.ThemeSource.NEED_DOWNLOAD, ocean.themeSource);
        assertTrue(ocean.getAuthor().startsWith("http://127.0.0.1:" + LocalServer.PORT + "/"));

        DownloadManager3.getInstance().startDownload(ocean);
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && DownloadManager3.getInstance().isDownloading(ocean)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue(new File(ThemePaths.getThemesRoot() + "Ocean/default/style.yaml").isFile());
        assertTrue(ThemeManager2.isThemeDownloaded("Ocean"));
        ThemeInfo before = ThemeManager2.getCurrentTheme();
        assertTrue(ThemeRepository.applyTheme("Ocean", null));
        ThemeInfo applied = ThemeManager2.getCurrentTheme();
        assertEquals("Ocean", applied.themeName);
        assertNotEquals(before.getTextKeyColor(0), applied.getTextKeyColor(0));
    }

    @Test
    public void aThemeApkDownloadsThroughTheSystemDownloaderAndItsReceiverOpensTheInstaller() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ThemeInfo white = ThemeManager2.findTheme("White");
        white.localeTag = "http://127.0.0.1:" + LocalServer.PORT + "/themes/White.apk";
        android.app.DownloadManager downloads = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        downloads.enqueue(new android.app.DownloadManager.Request(android.net.Uri.parse(white.localeTag))); // Robolectric numbers from 0, a device from 1
        assertTrue(ThemeFileStore.getInstance().downloadUpdate(white));
        long id = ThemeFileStore.getInstance().pendingDownloads.get("White");
        ((org.robolectric.shadows.ShadowDownloadManager.ShadowRequest) org.robolectric.shadow.api.Shadow.extract(
                Shadows.shadowOf(downloads).getRequest(id))).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);

        android.content.Intent done = new android.content.Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id);
        assertEquals(ThemeDownloadReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(done, 0).get(0).activityInfo.name);
        app.sendBroadcast(done);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        android.content.Intent installer = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(downloads.getUriForDownloadedFile(id), installer.getData());
        assertTrue(!ThemeFileStore.getInstance().isDownloading("White"));
    }
}
