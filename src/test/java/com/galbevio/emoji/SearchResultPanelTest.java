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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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

    @Before
    public void setUp() {
        Start.hostMainLoop();
        Application app = RuntimeEnvironment.getApplication();
        AppContext4.application = app;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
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
}
