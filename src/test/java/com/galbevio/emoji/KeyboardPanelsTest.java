package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tormerio.inputmethod.keyboard.MainKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The keyboard's own view: its panel host with the function bar over the keyboard page, and the panels it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardPanelsTest {
    private KeyboardPanelHost host;
    private MainKeyboardView keyboardView;
    private KeyboardService ime;
    private EditorInfo info;
    private EditText editText;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new EditText(activity);
        activity.setContentView(editText);
        ime = Robolectric.buildService(KeyboardService.class).create().get();
        host = (KeyboardPanelHost) ime.onCreateInputView();
        ime.setInputView(host);
        info = new EditorInfo();
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));
        Start.layout(host, 1080, 0);
        keyboardView = (MainKeyboardView) KeyboardHarness.keyboardView(host);
    }

    @Test
    public void theInputViewShowsTheFunctionBarOverTheKeyboardPage() {
        assertSame(KeyboardService.getKeyboardView().keyboardPanels, host);
        assertTrue(host.getCurrentPanel() instanceof SearchResultPanel);
        assertNotNull(keyboardView);
        assertEquals(View.VISIBLE, host.getBarViewGroup().getVisibility());
        assertNotNull(host.findViewById(R.id.mj));
    }

    @Test
    public void theEmojiKeyOpensTheEmoticonPanelAndTheNextShowStartsFromTheKeyboard() {
        Key emoji = keyboardView.getKeyboard().getKey(Key.CODE_EMOJI);
        Start.touch(keyboardView, emoji.positionX + emoji.width / 2, emoji.positionY + emoji.height / 2);
        assertTrue(host.getCurrentPanel() instanceof EmoticonPanel);
        assertEquals(View.GONE, host.getBarViewGroup().getVisibility());

        EventBus.post("hs.inputmethod.framework.api.HIDE_WINDOW");
        assertEquals(View.VISIBLE, host.getBarViewGroup().getVisibility());
        ime.onStartInputView(info, false);
        assertSame(host.getKeyboardPanel(), host.getCurrentPanel());
    }

    @Test
    public void theSettingsButtonOpensTheSettingsPageAndBackReturns() {
        host.findViewById(R.id.mj).performClick();
        assertTrue(host.getCurrentPanel() instanceof SettingPanelPage);
        host.findViewById(R.id.mj).performClick();
        assertSame(host.getKeyboardPanel(), host.getCurrentPanel());
    }

    @Test
    public void textFromAPanelIsCommittedAndAnnouncedWithTheEditorsText() {
        EventMessage[] announced = new EventMessage[1];
        EventBus.register("hs.inputmethod.framework.api.INPUT_TEXT_COMMITTED", (name, message) -> announced[0] = message);
        editText.setText("hi ");
        editText.setSelection(3);
        ImeHelper.commitText("\uD83D\uDE00");
        assertEquals("hi \uD83D\uDE00", editText.getText().toString());
        assertEquals("hi \uD83D\uDE00", announced[0].extras.getString("text"));
    }

    @Test
    public void theOneHandMenuShowsOnlyInOneHandMode() {
        assertEquals(View.GONE, ((View) host.findViewById(R.id.ff).getParent()).getVisibility());
        OneHandModeHelper.setOneHandMode(true);
        ime.onStartInputView(info, false);
        assertEquals(View.VISIBLE, ((View) host.findViewById(R.id.ff).getParent()).getVisibility());
        OneHandModeHelper.setOneHandMode(false);
    }
}
