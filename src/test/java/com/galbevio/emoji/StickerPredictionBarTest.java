package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** The sticker prediction bar in the customize bar of the keyboard's panel host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerPredictionBarTest {

    private Application app;
    private KeyboardPanelHost host;
    private StickerPredictionBar bar;

    @Before
    public void setUp() throws Exception {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
        File file = new File(StickerUtils.getStickerDir(), "cat/cat-2.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StickerDataManager.getInstance().refresh();

        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        ime.onCreateInputView();
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.chat";
        KeyboardHarness.attach(ime, info, new EditText(app).onCreateInputConnection(info));
        host = KeyboardService.getKeyboardView().keyboardPanels;
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(host);
    }

    @Test
    public void typingATagOfTheShippedIndexShowsItsStickersOverTheKeysOnceASession() throws Exception {
        for (int i = 0; i < 500 && StickerSuggestionManager.getInstance().getSuggestions("cat").isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (char c : "kitty ".toCharArray()) {
            KeyboardService.getInstance().sendKeyEvent(c, 0, 0, false);
        }
        bar = (StickerPredictionBar) host.getCustomizeBar().getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) bar.findViewById(R.id.a1v)).getAdapter().getItemCount());

        host.getCustomizeBar().removeAllViews();
        for (char c : "cat".toCharArray()) {
            KeyboardService.getInstance().sendKeyEvent(c, 0, 0, false);
        }
        assertEquals(0, host.getCustomizeBar().getChildCount());
    }

    @Test
    public void aTappedStickerGoesToTheCurrentAppAndTheBarLeavesShortlyAfter() {
        show("dog-1", "cat-2");
        Start.hostShareTarget(app, "com.example.chat");

        tile(0).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        assertSame(host.getCustomizeBar(), bar.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(bar.getParent());
    }

    @Test
    public void aStickerOfAGroupNotDownloadedOpensItsDownloadPageAndTheBarHidesAfterItsKeepTime() {
        show("dog-1", "cat-2");
        tile(1).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StickerDownloadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("dog", ((StickerGroup) opened.getParcelableExtra("sticker_group")).name);

        show("cat-2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(StickerRecommendHelper.getKeepTimeSeconds()));
        assertNull(bar.getParent());
    }

    private void show(String... keys) {
        bar = new StickerPredictionBar(app, StickerRecommendHelper.getStickers(Arrays.asList(keys)));
        host.getCustomizeBar().addView(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private android.view.View tile(int position) {
        RecyclerView stickers = (RecyclerView) bar.findViewById(R.id.a1v);
        return stickers.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.a5t);
    }
}
