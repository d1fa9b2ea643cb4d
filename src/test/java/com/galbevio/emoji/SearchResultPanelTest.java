package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import android.os.Looper;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

/** The keyboard page of the panel host (SearchResultPanel): web search suggestions over the keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchResultPanelTest {

    private ServiceController<KeyboardService> ime;
    private KeyboardPanelHost host;
    private WebSearchManager manager;
    private EditText editText;

    @Before
    public void setUp() {
        Start.hostMainLoop();
        Application app = RuntimeEnvironment.getApplication();
        AppContext4.application = app;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new EditText(activity);
        activity.setContentView(editText);
        ime = Robolectric.buildService(KeyboardService.class).create();
        ime.get().setInputView(ime.get().onCreateInputView());
        EditorInfo info = new EditorInfo();
        KeyboardHarness.attach(ime.get(), info, editText.onCreateInputConnection(info));
        host = KeyboardService.getKeyboardView().keyboardPanels;
        manager = WebSearchManager.getInstance();
    }

    @After
    public void tearDown() {
        ime.destroy();
    }

    @Test
    public void finishedSuggestionsShowAsShortcutsAndATappedOneIsSearched() {
        assertSame(SearchResultPanel.class, host.getCurrentPanel().getClass());
        WebSearchManager.searchMode = WebSearchManager.SearchMode.MODE_RESULTS;
        manager.query = "cat";
        manager.suggestions.clear();
        manager.suggestions.add("cats");
        manager.suggestions.add("cat videos");
        EventBus.post("SUGGESTION_QUERIES_HAS_BEEN_FINISHED");

        assertEquals(View.VISIBLE, manager.getResultView().getVisibility());
        assertEquals(3, manager.shortcutContainer.getChildCount());
        manager.shortcutContainer.getChildAt(2).performClick();
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.get(sent.size() - 1).getStringExtra("search_url").endsWith("&q=cat videos"));
    }

    @Test
    public void aFailedQueryFallsBackToTheKeyboardAndItsBar() {
        WebSearchManager.searchMode = WebSearchManager.SearchMode.MODE_RESULTS;
        manager.suggestions.add("cats");
        EventBus.post("SUGGESTION_QUERIES_HAS_BEEN_FINISHED");
        EventBus.post("SUGGESTION_QUERIES_HAS_FAILED");

        assertEquals(View.GONE, manager.getResultView().getVisibility());
        assertEquals(View.VISIBLE, host.getBarViewGroup().getVisibility());
        assertEquals(WebSearchManager.SearchMode.MODE_SUGGESTIONS, WebSearchManager.searchMode);
    }

    /**
     * The function bar's search button opens the search box: the keys type into it (not into the
     * app), the history list shows the https host's suggestions for it, and enter searches it.
     */
    @Test
    public void keysTypeIntoTheSearchBoxWhichShowsSuggestionsAndSearchesOnEnter() throws Exception {
        LocalServer.startForRun();
        host.findViewById(R.id.ab3).performClick();
        for (char c : "cat\n".toCharArray()) {
            Start.layout(host, 720, 0);
            View keyboardView = KeyboardHarness.keyboardView(host);
            int[] centre = KeyboardHarness.keyCentre(keyboardView, c);
            Start.touch(keyboardView, centre[0], centre[1]);
            ListView history = (ListView) ((RelativeLayout) manager.getHistoryView()).getChildAt(0);
            for (int i = 0; c == 't' && i < 100 && !"cats".equals(((SuggestionItem) history.getAdapter().getItem(1)).text); i++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            if (c == 't') {
                assertEquals("cat", manager.searchEditText.getText().toString());
                assertEquals("cat videos", ((SuggestionItem) history.getAdapter().getItem(0)).text);
                assertEquals("cats", ((SuggestionItem) history.getAdapter().getItem(1)).text);
            }
        }
        assertEquals("", editText.getText().toString());
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.get(sent.size() - 1).getStringExtra("search_url").endsWith("&q=cat"));
        assertTrue(manager.historySet.contains("cat"));
        Intent results = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, results.getAction());
        assertTrue(results.getDataString().endsWith("&q=cat"));
    }
}
