package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    private static void copy(String text) {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("t", text));
    }

    /** Copied text reaches the recent list, and tapping its row commits it into the editor. */
    @Test
    public void copiedTextIsRecordedAndTapCommitsIt() {
        copy("hello clipboard");
        List<RecentClipboardAdapter.RecentItem> recent = ClipboardDao.getInstance().getRecentItems();
        assertEquals("hello clipboard", recent.get(0).content);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(host);
        host.setContentView(editText);
        editText.requestFocus();
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        ime.setInputView(ime.onCreateInputView());
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));

        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        RecentClipboardAdapter adapter = new RecentClipboardAdapter(recent, null);
        list.setAdapter(adapter);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        assertEquals("hello clipboard", editText.getText().toString());
    }

    /** The recent table keeps the 30 newest entries; a copied pin stays pinned. */
    @Test
    public void recentKeepsThirtyNewestAndPinsPersist() {
        for (int i = 0; i < 35; i++) {
            copy("item " + i);
        }
        List<RecentClipboardAdapter.RecentItem> recent = ClipboardDao.getInstance().getRecentItems();
        assertEquals(30, recent.size());
        assertFalse(ClipboardDao.getInstance().hasRecent("item 4"));
        assertTrue(ClipboardDao.getInstance().hasRecent("item 5"));

        assertTrue(ClipboardDao.getInstance().pin("item 34"));
        assertTrue(ClipboardDao.getInstance().getPins().contains("item 34"));
        copy("item 34");
        assertTrue(ClipboardDao.getInstance().hasPin("item 34"));
        assertTrue(ClipboardDao.getInstance().unpin("item 34"));
        assertEquals(0, ClipboardDao.getInstance().getPinCount());
    }
}
