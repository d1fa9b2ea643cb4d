package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The text-style bar wrapping the editor's selection in bold and italic markers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextStyleBarTest {

    @Before
    public void hostMainLoop() {
        Start.hostMainLoop();
    }

    private EditText editText;
    private TextStyleBar bar;

    private void start(String text, int selectionStart, int selectionEnd) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        editText = new EditText(host);
        root.addView(editText);
        bar = new TextStyleBar(host);
        root.addView(bar);
        host.setContentView(root);
        editText.setText(text);
        editText.setSelection(selectionStart, selectionEnd);
        KeyboardService ime = Robolectric.buildService(KeyboardService.class).create().get();
        ime.setInputView(ime.onCreateInputView());
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));
    }

    @Test
    public void boldWrapsTheSelectionAndSelectsItsText() {
        start("hello", 0, 5);
        bar.getBoldButton().performClick();
        assertEquals("*hello* ", editText.getText().toString());
        assertTrue(bar.getBoldButton().isSelected());
        assertEquals(1, editText.getSelectionStart());
        assertEquals(6, editText.getSelectionEnd());
    }

    @Test
    public void turningBoldOffWhereNoMarkerIsLeftKeepsTheCursor() {
        start("hello", 0, 5);
        bar.getBoldButton().performClick();
        editText.setText("abc");
        editText.setSelection(3);
        bar.getBoldButton().performClick();
        assertEquals("abc", editText.getText().toString());
        assertEquals(3, editText.getSelectionStart());
    }

    @Test
    public void italicWrapsTheSelectionInUnderscores() {
        start("hi", 0, 2);
        bar.getItalicButton().performClick();
        assertEquals("_hi_ ", editText.getText().toString());
    }
}
