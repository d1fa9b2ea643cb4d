package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tormerio.inputmethod.keyboard.MainKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The keyboard typing into an editor by touches on its keys, as Start#keyboard drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardServiceTest {
    private EditText editText;
    private KeyboardService ime;
    private View input;
    private MainKeyboardView keyboardView;
    private int editorAction;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new EditText(host);
        host.setContentView(editText);
        editText.requestFocus();
        editText.setOnEditorActionListener((v, actionId, event) -> {
            editorAction = actionId;
            return true;
        });
        ime = Robolectric.buildService(KeyboardService.class).create().get();
        input = ime.onCreateInputView();
        ime.setInputView(input);
    }

    private void start(int imeOptions) {
        editText.setImeOptions(imeOptions);
        EditorInfo info = new EditorInfo();
        info.packageName = editText.getContext().getPackageName();
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));
        Start.layout(input, 1080, 0);
        keyboardView = (MainKeyboardView) KeyboardHarness.keyboardView(input);
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            int[] centre = KeyboardHarness.keyCentre(keyboardView, c);
            Start.touch(keyboardView, centre[0], centre[1]);
        }
    }

    private void touchCode(int code) {
        Key key = keyboardView.getKeyboard().getKey(code);
        Start.touch(keyboardView, key.positionX + key.width / 2, key.positionY + key.height / 2);
    }

    @Test
    public void typesTheTouchedKeys() {
        start(EditorInfo.IME_ACTION_NONE);
        type("hello world");
        assertEquals("hello world", editText.getText().toString());
    }

    @Test
    public void shiftCapitalisesOneLetterAndDoubleTapLocks() {
        start(EditorInfo.IME_ACTION_NONE);
        touchCode(Key.CODE_SHIFT);
        assertEquals(KeyboardLayout.ALPHABET_MANUAL_SHIFTED, keyboardView.getKeyboard().id.mode);
        type("Hi");
        assertEquals("Hi", editText.getText().toString());
        touchCode(Key.CODE_SHIFT);
        touchCode(Key.CODE_SHIFT);
        assertEquals(KeyboardLayout.ALPHABET_SHIFT_LOCKED, keyboardView.getKeyboard().id.mode);
        type("OK");
        assertEquals("HiOK", editText.getText().toString());
    }

    @Test
    public void anEditorAskingForSentenceCapsGetsACapitalAfterASentenceEnd() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        start(EditorInfo.IME_ACTION_NONE);
        assertEquals(KeyboardLayout.ALPHABET_AUTOMATIC_SHIFTED, keyboardView.getKeyboard().id.mode);
        type("Hi. It");
        assertEquals("Hi. It", editText.getText().toString());
        assertEquals(KeyboardLayout.ALPHABET, keyboardView.getKeyboard().id.mode);
    }

    @Test
    public void shiftWhileAutomaticallyShiftedGoesBackToLowercase() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        start(EditorInfo.IME_ACTION_NONE);
        touchCode(Key.CODE_SHIFT);
        assertEquals(KeyboardLayout.ALPHABET, keyboardView.getKeyboard().id.mode);
        type("hi");
        assertEquals("hi", editText.getText().toString());
    }

    @Test
    public void deleteRemovesOneCharAndRepeatsWhileHeld() {
        start(EditorInfo.IME_ACTION_NONE);
        type("hello");
        touchCode(Key.CODE_DELETE);
        assertEquals("hell", editText.getText().toString());

        Key delete = keyboardView.getKeyboard().getKey(Key.CODE_DELETE);
        long now = SystemClock.uptimeMillis();
        int x = delete.positionX + delete.width / 2;
        int y = delete.positionY + delete.height / 2;
        keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(520));
        keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(editText.getText().length() < 3);
    }

    @Test
    public void aPressedKeyShowsItsPreviewUntilReleased() {
        start(EditorInfo.IME_ACTION_NONE);
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        ((ViewGroup) input.getParent()).removeView(input);
        window.setContentView(input);
        Key q = keyboardView.getKeyboard().getKey('q');
        long now = SystemClock.uptimeMillis();
        keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                q.positionX + q.width / 2, q.positionY + q.height / 2, 0));
        TextView preview = findText(keyboardView.getRootView(), "q");
        assertEquals(View.VISIBLE, preview.getVisibility());
        keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP,
                q.positionX + q.width / 2, q.positionY + q.height / 2, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.INVISIBLE, preview.getVisibility());
        assertEquals("q", editText.getText().toString());
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void symbolsKeySwitchesLayoutsAndBack() {
        start(EditorInfo.IME_ACTION_NONE);
        touchCode(Key.CODE_SWITCH_ALPHA_SYMBOL);
        assertEquals(KeyboardLayout.SYMBOLS, keyboardView.getKeyboard().id.mode);
        type("1+2");
        touchCode(Key.CODE_SYMBOL_SHIFT);
        assertEquals(KeyboardLayout.SYMBOLS_SHIFTED, keyboardView.getKeyboard().id.mode);
        touchCode(Key.CODE_SWITCH_ALPHA_SYMBOL);
        assertEquals(KeyboardLayout.ALPHABET, keyboardView.getKeyboard().id.mode);
        type("a");
        assertEquals("1+2a", editText.getText().toString());
    }

    @Test
    public void spaceAfterASymbolReturnsToLetters() {
        start(EditorInfo.IME_ACTION_NONE);
        touchCode(Key.CODE_SWITCH_ALPHA_SYMBOL);
        type("1 ");
        assertEquals(KeyboardLayout.ALPHABET, keyboardView.getKeyboard().id.mode);
    }

    @Test
    public void enterPerformsTheEditorActionElseTypesANewLine() {
        editText.setSingleLine(true);
        start(EditorInfo.IME_ACTION_SEND);
        assertEquals(editText.getContext().getString(R.string.label_send_key),
                keyboardView.getKeyboard().getKey(Key.CODE_ENTER).label);
        touchCode(Key.CODE_ENTER);
        assertEquals(EditorInfo.IME_ACTION_SEND, editorAction);
        assertEquals("", editText.getText().toString());

        start(EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        touchCode(Key.CODE_ENTER);
        assertEquals("\n", editText.getText().toString());
    }
}
