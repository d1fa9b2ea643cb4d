package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tormerio.inputmethod.suggestions.SuggestionStripView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The suggestion strip over the keyboard: the learned words for the typed word, picked by a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardSuggestionsTest {
    private EditText editText;
    private KeyboardService ime;
    private View input;
    private View keyboardView;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new EditText(host);
        host.setContentView(editText);
        ime = Robolectric.buildService(KeyboardService.class).create().get();
        input = ime.onCreateInputView();
        ime.setInputView(input);
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));
        Start.layout(input, 1080, 0);
        keyboardView = KeyboardHarness.keyboardView(input);
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            int[] centre = KeyboardHarness.keyCentre(keyboardView, c);
            Start.touch(keyboardView, centre[0], centre[1]);
        }
    }

    private TextView word(String text) {
        ViewGroup words = ((SuggestionStripView) input.findViewById(R.id.suggestion_strip_view)).suggestionsStrip;
        for (int i = 0; i < words.getChildCount(); i++) {
            View child = words.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void aLearnedWordIsSuggestedAndATapCommitsIt() {
        type("hello world ");
        assertNull(word("hello"));
        type("he");
        assertEquals(View.VISIBLE, input.findViewById(R.id.suggestion_strip_view).getVisibility());
        word("hello").performClick();
        assertEquals("hello world hello ", editText.getText().toString());
    }

    @Test
    public void theBuiltInEnglishDictionarySuggestsAndATapCommits() {
        type("th");
        word("the").performClick();
        assertEquals("the ", editText.getText().toString());
    }

    @Test
    public void theCloseButtonHidesTheStrip() {
        type("hello world he");
        assertNotNull(word("hello"));
        input.findViewById(R.id.suggestions_close_button).performClick();
        assertEquals(View.GONE, input.findViewById(R.id.suggestion_strip_view).getVisibility());
    }

    @Test
    public void aNewInputStartsWithoutTheLastFieldsSuggestions() {
        type("hi");
        assertEquals(View.VISIBLE, input.findViewById(R.id.suggestion_strip_view).getVisibility());
        editText.setText("");
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));
        assertEquals(View.GONE, input.findViewById(R.id.suggestion_strip_view).getVisibility());
    }
}
