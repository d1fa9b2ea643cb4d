package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The emoji page of the emoticon panel: the shipped categories, and a tapped emoji going to the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmojiPanelTest {

    private EditText editText;
    private ViewGroup page;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new EditText(host);
        host.setContentView(editText);
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        ime.setInputView(ime.onCreateInputView());
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));
        page = (ViewGroup) new EmojiPanel().createView();
        layOut();
    }

    private void layOut() {
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAnEmojiCommitsItToTheEditor() {
        RecyclerView grid = (RecyclerView) page.getChildAt(1);
        grid.getChildAt(1).performClick();
        assertEquals("\uD83D\uDE01", editText.getText().toString());
    }

    @Test
    public void aCategoryTabShowsThatCategorysEmoji() {
        ViewGroup categories = (ViewGroup) page.getChildAt(0);
        assertEquals(9, categories.getChildCount());
        View animals = categories.findViewWithTag("animals");
        animals.performClick();
        RecyclerView grid = (RecyclerView) page.getChildAt(1);
        layOut();
        assertTrue(animals.isSelected());
        assertEquals(((TextView) animals).getText(), ((TextView) grid.getChildAt(0)).getText());
    }
}
