package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager3Test {

    private static final String BASE = "http://127.0.0.1:" + LocalServer.PORT + "/download-manager-test/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void serve() throws Exception {
        Start.hostMainLoop();
        File zip = new File(LocalServer.dataDir(), "download-manager-test/ocean.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("ocean/style.yaml"));
            out.write("name: ocean".getBytes("UTF-8"));
        }
        LocalServer.startForRun();
    }

    @Test
    public void downloadReportsEachStepAndUnpacksTheArchive() throws Exception {
        File themes = tmp.newFolder("themes");
        ThemeInfo2 theme = new Item("ocean", BASE + "ocean.zip", tmp.getRoot(), themes);
        Recorder recorder = new Recorder();
        DownloadManager3.getInstance().addListener(theme, recorder);
        DownloadManager3.getInstance().startDownload(theme);
        assertTrue(DownloadManager3.getInstance().isDownloading(theme));

        recorder.await();
        DownloadManager3.getInstance().removeListener(theme, recorder);

        assertEquals("start", recorder.events.get(0));
        assertEquals("connecting", recorder.events.get(1));
        assertEquals("progress 100", recorder.events.get(recorder.events.size() - 3));
        assertEquals("success", recorder.events.get(recorder.events.size() - 2));
        assertEquals("name: ocean", new String(Files.readAllBytes(new File(themes, "ocean/style.yaml").toPath()), "UTF-8"));
        assertTrue(new File(theme.getVersion()).exists());
        assertFalse(new File(theme.getPath()).exists());
        assertFalse(DownloadManager3.getInstance().isDownloading(theme));
    }

    @Test
    public void failedDownloadReachesGlobalListenersAndLeavesNoFiles() throws Exception {
        ThemeInfo2 theme = new Item("missing", BASE + "missing.zip", tmp.getRoot(), tmp.newFolder("themes"));
        Recorder recorder = new Recorder();
        DownloadManager3.getInstance().addGlobalListener(recorder);
        DownloadManager3.getInstance().startDownload(theme);

        recorder.await();
        DownloadManager3.getInstance().removeGlobalListener(recorder);

        assertEquals("[start, connecting, failed, end]", recorder.events.toString());
        assertFalse(new File(theme.getVersion()).exists());
        assertFalse(new File(theme.getPath()).exists());
    }

    private static final class Recorder implements DownloadManager3.DownloadListener {
        final List<String> events = new ArrayList<>();

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!events.contains("end") && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(events.contains("end"));
        }

        @Override
        public void onDownloadStart(ThemeInfo2 item) {
            events.add("start");
        }

        @Override
        public void onDownloadProgress(ThemeInfo2 item, float progress) {
            events.add("progress " + (int) progress);
        }

        @Override
        public void onDownloadEnd(ThemeInfo2 item) {
            events.add("end");
        }

        @Override
        public void onDownloadConnecting(ThemeInfo2 item) {
            events.add("connecting");
        }

        @Override
        public void onDownloadSuccess(ThemeInfo2 item) {
            events.add("success");
        }

        @Override
        public void onDownloadFailed(ThemeInfo2 item) {
            events.add("failed");
        }
    }

    /** A theme archive at url, kept in dir and unpacked into themes. */
    private static final class Item implements ThemeInfo2 {
        private final String name;
        private final String url;
        private final File dir;
        private final File themes;

        Item(String name, String url, File dir, File themes) {
            this.name = name;
            this.url = url;
            this.dir = dir;
            this.themes = themes;
        }

        @Override
        public String getId() {
            return name;
        }

        @Override
        public String getName() {
            return "keyboard_theme";
        }

        @Override
        public boolean isBuiltIn() {
            return false;
        }

        @Override
        public String getAuthor() {
            return url;
        }

        @Override
        public String getVersion() {
            return new File(dir, name + ".zip").getPath();
        }

        @Override
        public String getPath() {
            return new File(dir, name + "_temp.zip").getPath();
        }

        @Override
        public boolean isDownloaded() {
            return new File(getVersion()).exists();
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public String getDescription() {
            return themes.getPath();
        }
    }
}
