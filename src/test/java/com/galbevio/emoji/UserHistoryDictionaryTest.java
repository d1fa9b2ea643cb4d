package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tormerio.inputmethod.keyboard.MainKeyboardView;
import com.tormerio.inputmethod.language.personalization.UserHistoryDictionary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The keyboard's user-history dictionary: typed words are learned, suggested back, decayed hourly and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserHistoryDictionaryTest {
    private static final ResultCode START = new ResultCode(new ResultCode.WordInfo[]{ResultCode.WordInfo.BEGINNING_OF_SENTENCE});
    private KeyboardService ime;
    private MainKeyboardView keyboardView;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        ime = Robolectric.buildService(KeyboardService.class).create().get();
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            int[] centre = KeyboardHarness.keyCentre(keyboardView, c);
            Start.touch(keyboardView, centre[0], centre[1]);
        }
    }

    @Test
    public void typedWordsAreLearnedAndComeBackAsSuggestions() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(host);
        host.setContentView(editText);
        android.view.View input = ime.onCreateInputView();
        ime.setInputView(input);
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime, info, editText.onCreateInputConnection(info));
        Start.layout(input, 1080, 0);
        keyboardView = (MainKeyboardView) KeyboardHarness.keyboardView(input);

        type("sunny day. sunny ");
        assertEquals("day", ime.getSuggestions().getWord(0));
        type("su");
        assertEquals("sunny", ime.getSuggestions().getWord(0));
    }

    @Test
    public void theHourlyDecayLowersWordsNotUsedSinceTheLastPass() {
        AlarmManager alarms = (AlarmManager) ime.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(3600000L, alarm.interval);

        UserHistoryDictionary dictionary = ime.getUserHistoryDictionary();
        int now = (int) (System.currentTimeMillis() / 1000L);
        for (int i = 0; i < 3; i++) {
            UserHistoryDictionary.addToDictionary(dictionary, START, "frost", true, now - 3600, NgramContext.EMPTY);
        }
        UserHistoryDictionary.addToDictionary(dictionary, START, "fry", true, now - 3600, NgramContext.EMPTY);
        UserHistoryDictionary.addToDictionary(dictionary, START, "fresh", true, now, NgramContext.EMPTY);
        assertEquals(Arrays.asList("frost", "fresh", "fry"), words(dictionary.getSuggestions(START, "fr")));

        Shadows.shadowOf(alarms).fireAlarm(alarm);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("fresh", "frost"), words(dictionary.getSuggestions(START, "fr")));
    }

    private static List<String> words(SuggestionList suggestions) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < suggestions.size(); i++) {
            words.add(suggestions.getWord(i));
        }
        return words;
    }

    @Test
    public void learnedWordsAreSavedAndReadBackFromTheFile() {
        UserHistoryDictionary dictionary = new UserHistoryDictionary(ime, Locale.GERMAN);
        ResultCode afterGood = new ResultCode(new ResultCode.WordInfo[]{new ResultCode.WordInfo("good", false)});
        UserHistoryDictionary.addToDictionary(dictionary, afterGood, "morning", false, 100, NgramContext.EMPTY);
        dictionary.flushBinaryDictionaryWithGCIfHasUpdated();

        UserHistoryDictionary reopened = new UserHistoryDictionary(ime, Locale.GERMAN);
        assertTrue(reopened.isInDictionary("morning"));
        assertEquals("morning", reopened.getSuggestions(afterGood, "").getWord(0));
    }

    @Test
    public void longWordsAndRepeatsAreNotLearnedAsPairs() {
        UserHistoryDictionary dictionary = new UserHistoryDictionary(ime, Locale.FRENCH);
        ResultCode afterEcho = new ResultCode(new ResultCode.WordInfo[]{new ResultCode.WordInfo("echo", false)});
        String longWord = new String(new char[49]).replace('\0', 'a');
        UserHistoryDictionary.addToDictionary(dictionary, afterEcho, longWord, true, 100, NgramContext.EMPTY);
        assertFalse(dictionary.isInDictionary(longWord));

        UserHistoryDictionary.addToDictionary(dictionary, afterEcho, "echo", true, 100, NgramContext.EMPTY);
        assertTrue(dictionary.isInDictionary("echo"));
        assertTrue(dictionary.getSuggestions(afterEcho, "").isEmpty());
    }
}
