package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;
import com.tormerio.inputmethod.uimodules.ui.sticker.StickerPanelView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The keyboard's sticker panel: group tabs, their stickers, and a tapped sticker going to the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerPanelTest {

    private Application app;
    private StickerPanelView panel;

    @Before
    public void setUp() throws Exception {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"cat-1.png", "cat-2.png"}) {
            File file = new File(StickerUtils.getStickerDir(), "cat/" + name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        StickerDataManager.getInstance().refresh();

        EditText editText = new EditText(app);
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        ime.setInputView(ime.onCreateInputView());
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.chat";
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));

        ime.openStickerPanel();
        panel = KeyboardService.getKeyboardView().stickerPanel;
        layOut();
    }

    @Test
    public void tappingADownloadedStickerSendsItToTheCurrentApp() {
        Start.hostShareTarget(app, "com.example.chat");

        assertNotNull("it covers the keys", panel.getBackground());
        assertEquals(2, grid().getAdapter().getItemCount());
        grid().getChildAt(1).findViewById(R.id.a5z).performClick();

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("cat/cat-2.png"));
    }

    @Test
    public void downloadedStickersShowInNumberOrder() throws Exception {
        File file = new File(StickerUtils.getStickerDir(), "cat/cat-10.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        panel.onTabClick("cat");
        layOut();

        Field items = StickerAdapter.class.getDeclaredField("items");
        items.setAccessible(true);
        List<StickerItem2> shown = (List<StickerItem2>) items.get(grid().getAdapter());
        assertTrue(shown.get(1).sticker.path.endsWith("cat/cat-2.png"));
    }

    @Test
    public void aGroupNotDownloadedShowsItsServerStickersAndATapOpensItsDownloadPage() {
        RecyclerView tabs = (RecyclerView) panel.findViewById(R.id.sticker_panel_tabs);
        assertEquals(3, tabs.getAdapter().getItemCount());
        tabs.getChildAt(1).performClick();
        layOut();
        assertEquals(3, grid().getAdapter().getItemCount());

        grid().getChildAt(0).findViewById(R.id.a5z).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StickerDownloadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("dog", ((StickerGroup) opened.getParcelableExtra("sticker_group")).name);
    }

    private RecyclerView grid() {
        return (RecyclerView) panel.findViewById(R.id.sticker_panel_grid);
    }

    private void layOut() {
        panel.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 720, 600);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
