package com.galbevio.emoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    private static final String BASE = "http://127.0.0.1:" + LocalServer.PORT + "/file-downloader-test/";
    private static final byte[] CONTENT = new byte[20000];

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void serve() throws Exception {
        Start.hostMainLoop();
        for (int i = 0; i < CONTENT.length; i++) {
            CONTENT[i] = (byte) i;
        }
        File served = new File(LocalServer.dataDir(), "file-downloader-test/data.bin");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), CONTENT);
        LocalServer.startForRun();
    }

    @Test
    public void executeSavesServedFileAndReportsProgress() throws Exception {
        File target = new File(tmp.getRoot(), "sub/data.bin");
        final long[] last = {0, 0};
        FileDownloader downloader = new FileDownloader(BASE + "data.bin");
        downloader.setOutputFile(target);
        downloader.setProgressCallback(new FileDownloader.ProgressCallback() {
            @Override
            public void onDataReceived(FileDownloader d, byte[] data, long loaded, long total) {
                last[0] = loaded;
                last[1] = total;
            }
        });
        downloader.execute();

        assertTrue(downloader.isSucceeded());
        assertArrayEquals(CONTENT, Files.readAllBytes(target.toPath()));
        assertEquals(CONTENT.length, last[0]);
        assertEquals(CONTENT.length, last[1]);
    }

    @Test
    public void startReportsBodyToCompletionListenerOnTheMainThread() throws Exception {
        final FileDownloader[] completed = new FileDownloader[1];
        final Thread[] callbackThread = new Thread[1];
        FileDownloader downloader = new FileDownloader(BASE + "data.bin");
        downloader.setCompletionListener(new FileDownloader.CompletionListener() {
            @Override
            public void onCompleted(FileDownloader d) {
                completed[0] = d;
                callbackThread[0] = Thread.currentThread();
            }

            @Override
            public void onFailed(StatusMessage error) {
            }
        });
        downloader.start();

        long end = System.currentTimeMillis() + 10000;
        while (completed[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(completed[0]);
        assertEquals(Looper.getMainLooper().getThread(), callbackThread[0]);
        assertArrayEquals(CONTENT, completed[0].data);
    }

    @Test
    public void missingFileFailsAndLeavesNoOutputFile() {
        File target = new File(tmp.getRoot(), "missing.bin");
        FileDownloader downloader = new FileDownloader(BASE + "missing.bin");
        downloader.setOutputFile(target);
        downloader.execute();

        assertFalse(downloader.isSucceeded());
        assertTrue(downloader.getError().message.contains("404"));
        assertFalse(target.exists());
    }

    @Test
    public void unreachableServerFails() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        FileDownloader downloader = new FileDownloader("http://127.0.0.1:" + port + "/data.bin");
        downloader.setTimeout(2000);
        downloader.execute();

        assertFalse(downloader.isSucceeded());
        assertNotNull(downloader.getError());
    }
}
