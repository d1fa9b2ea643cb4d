package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.ui.emoticon.HSEmoticonActionBar;
import com.tormerio.inputmethod.uimodules.ui.facemoji.FacemojiAnimationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The emoticon panel over the keyboard's panel host: its bar's tabs, "ABC" and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmoticonPanelTest {

    private EditText editText;
    private ServiceController<KeyboardService> ime;
    private KeyboardPanelHost host;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new EditText(activity);
        activity.setContentView(editText);
        ime = Robolectric.buildService(KeyboardService.class).create();
        ime.get().setInputView(ime.get().onCreateInputView());
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime.get(), info, editText.onCreateInputConnection(info));
        host = KeyboardService.getKeyboardView().keyboardPanels;
    }

    @After
    public void tearDown() {
        ime.destroy();
    }

    @Test
    public void theEmojiKeyOpensTheBarWhoseTabsSwitchPagesAndAbcReturnsToTheKeyboard() {
        ime.get().sendKeyEvent(Key.CODE_EMOJI, -1, -1, false);
        EmoticonPanel panel = (EmoticonPanel) host.getCurrentPanel();
        HSEmoticonActionBar bar = (HSEmoticonActionBar) panel.getContentView().findViewById(R.id.emoticon_action_bar);
        assertTrue(bar.tabViews.get(EmojiPanel.class).isSelected());
        TextView abc = (TextView) bar.findViewById(R.id.jh);
        assertTrue(abc.getTextSize() < abc.getResources().getDimensionPixelSize(R.dimen.kw) / 2f);

        bar.findViewWithTag("text").performClick();
        assertTrue(bar.tabViews.get(TextPanel.class).isSelected());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("text", HSEmoticonActionBar.getLastPanelName());

        bar.findViewById(R.id.jh).performClick();
        assertSame(host.getKeyboardPanel(), host.getCurrentPanel());

        ime.get().showEmoticonPanel();
        assertTrue(bar.tabViews.get(TextPanel.class).isSelected());
    }

    @Test
    public void theBarsDeleteKeyDeletesBeforeTheCursor() {
        editText.setText("ab");
        editText.setSelection(2);
        ime.get().showEmoticonPanel();
        View delete = ((View) host.getCurrentPanel().getContentView()).findViewWithTag(-5);
        long now = SystemClock.uptimeMillis();
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("a", editText.getText().toString());
    }

    /** The function bar's facemoji button shows the facemoji tab playing its animations; a tap sends one into the app. */
    @Test
    public void theFacemojiButtonShowsTheAnimationsAndATapSendsOne() throws Exception {
        Start.hostShareTarget(RuntimeEnvironment.getApplication(), "com.example.chat");
        ime.get().getCurrentInputEditorInfo().packageName = "com.example.chat";
        host.findViewById(R.id.mg).performClick();
        Start.layout(host, 720, 0);
        EmoticonPanel panel = (EmoticonPanel) host.getCurrentPanel();
        HSEmoticonActionBar bar = (HSEmoticonActionBar) panel.getContentView().findViewById(R.id.emoticon_action_bar);
        assertTrue(bar.tabViews.get(FacemojiPanel.class).isSelected());

        FacemojiAnimationView first = firstAnimation(panel.getContentView());
        assertTrue(first.running);
        boolean played = false;
        for (int i = 0; i < 100 && !played; i++) {
            Thread.sleep(20);
            played = first.frameIndex > 0;
        }
        assertTrue(played);

        first.performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
    }

    private static FacemojiAnimationView firstAnimation(View view) {
        if (view instanceof FacemojiAnimationView) {
            return (FacemojiAnimationView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            FacemojiAnimationView found = firstAnimation(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
