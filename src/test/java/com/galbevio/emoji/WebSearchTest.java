package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {

    /** Submitting sends the search URL to the app's "com.kc.search" receivers and records the query. */
    @Test
    public void submitBroadcastsSearchAndRecordsHistory() {
        Application app = RuntimeEnvironment.getApplication();
        WebSearchManager manager = WebSearchManager.getInstance();
        manager.submitSearch("cats");

        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        Intent search = sent.get(sent.size() - 1);
        assertEquals("com.kc.search", search.getAction());
        assertTrue(search.getStringExtra("search_url").endsWith("&q=cats"));
        assertTrue(manager.historySet.contains("cats"));
    }

    /** History rows are capped at 3; default queries are never recorded. */
    @Test
    public void historyShowsAtMostThreeRows() {
        WebSearchManager manager = WebSearchManager.getInstance();
        manager.submitSearch("Weather");
        assertTrue(!manager.historySet.contains("Weather"));
        for (String q : new String[]{"a1", "a2", "a3", "a4"}) {
            manager.submitSearch(q);
        }
        assertEquals(3, manager.getRecentItems().size());

        SearchHistoryAdapter adapter = new SearchHistoryAdapter();
        WebSearchManager.searchMode = WebSearchManager.SearchMode.MODE_INPUT;
        EventBus.post("SEARCH_HISTORY_CHANGED");
        assertEquals(3, adapter.getCount());
        assertEquals("a4", ((SuggestionItem) adapter.getItem(0)).text);
    }
}
