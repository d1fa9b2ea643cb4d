package com.galbevio.emoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InstagramHelperTest {

    private static void copy(String text) {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("link", text));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Serves a test page at the path of its real address, and a small PNG at png. */
    private static void serve(String resource, String path, String png) throws Exception {
        LocalServer.startForRun();
        // External storage is mounted, and MediaStore inserts are kept by the host (no media provider).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        File page = new File(LocalServer.dataDir(), path);
        page.getParentFile().mkdirs();
        try (InputStream in = InstagramHelperTest.class.getResourceAsStream(resource)) {
            Files.copy(in, page.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File image = new File(LocalServer.dataDir(), png);
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A copied post link opens the download dialog with the page's photo; Download asks for storage,
     * saves the photo to the app's pictures and MediaStore, and Share hands it on as content://.
     */
    @Test
    public void copiedInstagramLinkDownloadsAndSharesThePost() throws Exception {
        Start.hostMainLoop();
        serve("/insta/post.html", "p/BsAmPlE/index.html", "insta/photo.png");
        Application app = RuntimeEnvironment.getApplication();
        copy("http://www.instagram.com/p/BsAmPlE/");
        Intent started = shadowOf(app).getNextStartedActivity();
        InstagramDownloadActivity activity = Robolectric.buildActivity(InstagramDownloadActivity.class, started).setup().get();
        View download = activity.findViewById(R.id.ua);
        await(download::isEnabled);

        download.performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(storage);
        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> !shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertArrayEquals(Files.readAllBytes(new File(LocalServer.dataDir(), "insta/photo.png").toPath()), Files.readAllBytes(saved[0].toPath()));

        activity.findViewById(R.id.uc).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue(activity.isFinishing());
    }

    /** A copied Facebook link is read from m.facebook.com; its video is saved under FacebookVideoDownload. */
    @Test
    public void copiedFacebookLinkDownloadsTheScrapedVideo() throws Exception {
        Start.hostMainLoop();
        serve("/insta/facebook.html", "story/1/index.html", "fb/thumb.png");
        Files.write(new File(LocalServer.dataDir(), "fb/video.mp4").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        copy("http://www.facebook.com/story/1/");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8765/fb/thumb.png", started.getStringExtra("img_link"));
        InstagramDownloadActivity activity = Robolectric.buildActivity(InstagramDownloadActivity.class, started).setup().get();
        await(activity.findViewById(R.id.ua)::isEnabled);

        activity.findViewById(R.id.a_1).performClick();
        await(() -> !shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        File video = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "FacebookVideoDownload/video.mp4");
        assertArrayEquals(Files.readAllBytes(new File(LocalServer.dataDir(), "fb/video.mp4").toPath()), Files.readAllBytes(video.toPath()));
        assertTrue(activity.isFinishing());
    }

    /** An "auto" launch shows the guide once, the keyboard icon every time; it plays on resume and again from its play button. */
    @Test
    public void guidePlaysOnceAutomaticallyAndOnDemand() {
        Start.hostMainLoop();
        Application app = RuntimeEnvironment.getApplication();
        InstaGuideActivity.launch("auto");
        InstaGuideActivity.launch("auto");
        InstaGuideActivity.launch("keyboardIcon");
        assertEquals("keyboardIcon", shadowOf(app).getNextStartedActivity().getStringExtra("from"));
        Intent auto = shadowOf(app).getNextStartedActivity();
        assertEquals("auto", auto.getStringExtra("from"));
        assertNull(shadowOf(app).getNextStartedActivity());

        InstaGuideActivity activity = Robolectric.buildActivity(InstaGuideActivity.class, auto).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.aah));
        assertEquals("insta_guide", activity.getResources().getResourceEntryName(Integer.parseInt(Uri.parse(video.getVideoURIString()).getLastPathSegment())));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(null);
        View play = activity.findViewById(R.id.sm);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /** In Instagram's caption field the keyboard lists the hashtags and a tap commits one; the comment field lists comments; other apps get none. */
    @Test
    public void instagramCaptionShowsHashtagsAndTapCommitsOne() {
        Start.hostMainLoop();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(host);
        editText.setHint("Write a caption…");
        host.setContentView(editText);
        editText.requestFocus();
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        View input = ime.onCreateInputView();
        ime.setInputView(input);
        EditorInfo info = new EditorInfo();
        android.view.inputmethod.InputConnection connection = editText.onCreateInputConnection(info);
        info.packageName = "com.instagram.android";
        KeyboardHarness.attach(ime, info, connection);
        Start.layout(input, 1080, 0);

        RecyclerView hints = (RecyclerView) ((ViewGroup) input.findViewById(R.id.keyboard_container)).getChildAt(0);
        assertEquals(View.VISIBLE, hints.getVisibility());
        hints.getChildAt(1).performClick();
        assertEquals("#photooftheday", editText.getText().toString());

        info.hintText = "Add a comment…";
        ime.onStartInputView(info, true);
        Start.layout(input, 1080, 0);
        assertEquals("Nice!", ((android.widget.TextView) hints.getChildAt(1)).getText().toString());

        info.packageName = "com.example.notes";
        ime.onStartInputView(info, true);
        assertEquals(View.GONE, hints.getVisibility());
    }
}
