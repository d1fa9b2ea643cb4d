package com.galbevio.emoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Dictionary downloads from the URL of the remote config into files/download_dict, and their failure codes. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryDownloadTest {
    private static final byte[] DICTIONARY = "dictionary bytes".getBytes();
    private Application app;

    @Before
    public void setUp() throws Exception {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
        File served = new File(LocalServer.dataDir(), "dictionaries/main_de.mp3");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), DICTIONARY);
        LocalServer.startForRun();
        // A fresh manager for this application, as at the program's start.
        ReflectionHelpers.setStaticField(LanguageManager.class, "instance", null);
    }

    @Test
    public void tickingALanguageFetchesAndRecordsItsDictionary() throws Exception {
        LanguageSettingsActivity settings = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        LanguageSettingsActivityTest.row((LinearLayout) settings.findViewById(R.id.u4), "de").performClick();
        LanguageSettingsActivityTest.row((LinearLayout) settings.findViewById(R.id.u9), "de").performClick();
        LanguageManager manager = LanguageManager.getInstance();
        for (long end = System.nanoTime() + 10_000_000_000L; !manager.isDictionaryInstalled("de") && System.nanoTime() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(manager.isDictionaryInstalled("de"));
        File file = new File(DictionaryDownloader.DOWNLOAD_DIR, "main_de.mp3");
        assertTrue(file.getPath().endsWith("/files/download_dict/main_de.mp3"));
        assertArrayEquals(DICTIONARY, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void failuresReportNoNetworkUnsupportedLanguageAndBadResponse() throws Exception {
        assertEquals(2, failureOf("ja"));
        assertEquals(3, failureOf("fr"));
        assertTrue(!new File(DictionaryDownloader.DOWNLOAD_DIR, "main_fr.mp3").exists());
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        assertEquals(0, failureOf("fr"));
    }

    @Test
    public void aLanguageWithoutDictionaryIsUntickedAgain() throws Exception {
        assertEquals(2, failureOf("ja"));
        assertFalse(LanguageManager.getInstance().selectedLanguages.contains("ja"));
    }

    private static int failureOf(String language) throws InterruptedException {
        final List<Integer> codes = new ArrayList<>();
        new DictionaryDownloadTask(language).download(new DictionaryDownloader.DownloadListener() {
            @Override
            public void onDownloadComplete(String languageTag) {
            }

            @Override
            public void onDownloadFailed(String languageTag, int errorCode) {
                synchronized (codes) {
                    codes.add(errorCode);
                    codes.notifyAll();
                }
            }
        });
        synchronized (codes) {
            if (codes.isEmpty()) {
                codes.wait(10000);
            }
        }
        return codes.get(0);
    }
}
