package com.galbevio.emoji;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tormerio.recentpic.RefactorEditPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The photo editor opened by RefactorEditPhotoActivity.start on a photo file that the media store
 * (a stand-in provider here) knows; a 40x20 photo, red on the left half and blue on the right.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorTest {

    /** Answers the media store query for a photo path, as the system's media provider would. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"b", 0L, "Camera", 1, "image/png", args[0], "photo", "photo.png", 0, 0, 40, 20});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private RefactorEditPhotoActivity activity;

    @Before
    public void open() throws Exception {
        Start.hostMainLoop();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.BLUE);
        for (int y = 0; y < 20; y++) for (int x = 0; x < 20; x++) photo.setPixel(x, y, Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RefactorEditPhotoActivity.start(Uri.fromFile(file), "com.whatsapp", "test");
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(RefactorEditPhotoActivity.class, intent).setup().get();
        waitFor(() -> activity.getEditor() != null && menu(R.id.j_) != null);
    }

    private interface Check { boolean ok(); }

    private static void waitFor(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(check.ok());
    }

    /** The menu row the open controller shows in the container of that id. */
    private RecyclerView menu(int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        if (container.getChildCount() == 0 || ((ViewGroup) container.getChildAt(0)).getChildCount() == 0) {
            return null;
        }
        View list = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        return list instanceof RecyclerView && ((RecyclerView) list).getChildCount() > 0 ? (RecyclerView) list : null;
    }

    private void clickMenuItem(int index) throws InterruptedException {
        waitFor(() -> menu(R.id.j_) != null);
        menu(R.id.j_).getChildAt(index).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap working() {
        return activity.getEditor().workingBitmap;
    }

    @Test
    public void rotateRightThenFlipVerticallyAndSendSharesTheResult() throws Exception {
        clickMenuItem(1);           // adjust: crop, rotate, pen
        clickMenuItem(1);           // rotate: left, right, flip horizontal, flip vertical
        clickMenuItem(3);
        activity.findViewById(R.id.a8i).performClick();
        Bitmap result = working();
        assertEquals(20, result.getWidth());
        assertEquals(40, result.getHeight());
        assertEquals(Color.BLUE, result.getPixel(10, 5));
        assertEquals(Color.RED, result.getPixel(10, 35));

        activity.findViewById(R.id.af).performClick();
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent send = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getExternalCacheDir(), "recentpic.png").getPath());
        assertEquals(20, saved.getWidth());
    }

    @Test
    public void closingTheRotatePanelKeepsThePhoto() throws Exception {
        Bitmap before = working();
        clickMenuItem(1);
        clickMenuItem(0);
        activity.findViewById(R.id.m_).performClick();
        assertEquals(before, working());
        assertFalse(activity.getEditor().isCommitted);
        waitFor(() -> menu(R.id.j_) != null && menu(R.id.j_).getAdapter().getItemCount() == 3);
    }

    @Test
    public void cropPresetOneToOneCutsASquareAndIsRemembered() throws Exception {
        clickMenuItem(0);
        waitFor(() -> menu(R.id.j_) != null && menu(R.id.j_).getAdapter().getItemCount() == 6);
        clickMenuItem(1);           // free, 1:1, 9:16, 3:4, 16:9, 4:3
        activity.findViewById(R.id.a8i).performClick();
        assertEquals(working().getWidth(), working().getHeight());
        assertArrayEquals(new int[]{1, 1}, CropSettings.getCropAspectRatio());
        assertTrue(activity.getEditor().isCommitted);
    }

    @Test
    public void savedCropRatioIsReadOnlyInItsTwoPartForm() {
        PreferenceStore.getInstance().putString("cropAspectRadio", "16:9");
        assertArrayEquals(new int[]{16, 9}, CropSettings.getCropAspectRatio());
        PreferenceStore.getInstance().putString("cropAspectRadio", "4:");
        assertNull(CropSettings.getCropAspectRatio());
    }

    @Test
    public void penStrokeUndoRedoAndApplyPaintThePhoto() throws Exception {
        clickMenuItem(2);
        BaseEditor pen = ReflectionHelpers.getField(activity, "currentController");
        PaintImageView paint = pen.paintView;
        waitFor(() -> paint.effectReady && paint.getWidth() > 0);
        paint.draw(new Canvas(Bitmap.createBitmap(paint.getWidth(), paint.getHeight(), Bitmap.Config.ARGB_8888)));
        ViewGroup tools = (ViewGroup) ((ViewGroup) paint.getParent()).getChildAt(1);
        tools.getChildAt(1).performClick();
        assertEquals(PaintImageView.PaintMode.ERASE, paint.getPaintMode());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.j_)).getChildAt(0);
        RecyclerView colors = (RecyclerView) ((ViewGroup) main.getChildAt(0)).getChildAt(0);
        waitFor(() -> colors.getChildCount() == 5);
        colors.getChildAt(1).performClick();
        assertEquals(PaintImageView.PaintMode.DRAW, paint.getPaintMode());
        assertEquals(activity.getResources().getColor(R.color.l_), paint.brushPaint.getColor());
        float y = paint.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        paint.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 20; x < paint.getWidth() - 10; x += 20) {
            paint.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            paint.draw(new Canvas(Bitmap.createBitmap(paint.getWidth(), paint.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        paint.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, paint.getWidth() - 10, y, 0));
        assertEquals(1, paint.history.history.size());
        ViewGroup undoRedo = (ViewGroup) ((ViewGroup) paint.getParent()).getChildAt(2);
        undoRedo.getChildAt(0).performClick();
        assertEquals(1, paint.history.redoStack.size());
        undoRedo.getChildAt(2).performClick();
        assertEquals(1, paint.history.history.size());

        int before = working().getPixel(10, 10);
        activity.findViewById(R.id.a8i).performClick();
        assertNotEquals(before, working().getPixel(10, 10));
    }
}
