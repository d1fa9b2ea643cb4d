package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The strip's emoji suggestions: the emojis of the typed or previous word, from the language's data. */
@RunWith(RobolectricTestRunner.class)
public class EmojiSearchManagerTest {

    @Before
    public void setUp() {
        Start.hostMainLoop();
        LanguageManager.getInstance();
        EmojiSearchManager.getInstance().reload();
    }

    private static SuggestionList typed(String word) {
        return new SuggestionList(new ArrayList<>(Arrays.asList(
                new SuggestionList.SuggestionInfo(word, 1, 0, null, -1, -1, 0))), word, true, 0);
    }

    @Test
    public void theTypedWordGetsItsEmojisAfterTheWords() {
        SuggestionList resolved = EmojiSearchManager.getInstance().resolveSuggestions(typed("Happy"));
        assertEquals(3, resolved.size());
        assertEquals("Happy", resolved.getWord(0));
        assertEquals("\ud83d\ude00", resolved.getWord(1));
        assertEquals("\ud83d\ude0a", resolved.getWord(2));
    }

    @Test
    public void predictionsTakeTheWordBeforeTheCursorAndUnknownWordsStayAsTheyAre() {
        SuggestionList none = new SuggestionList(new ArrayList<SuggestionList.SuggestionInfo>(), null, false, 6);
        assertEquals("\ud83d\ude22", EmojiSearchManager.getInstance().resolveSuggestions("so sad ", "", none).getWord(0));
        SuggestionList unknown = typed("table");
        assertSame(unknown, EmojiSearchManager.getInstance().resolveSuggestions(unknown));
    }

    @Test
    public void onlyLanguagesWithBundledDataAreBundled() {
        assertTrue(EmojiSearchManager.isBundled("en_US"));
        assertFalse(EmojiSearchManager.isBundled("fr_FR"));
    }
}
