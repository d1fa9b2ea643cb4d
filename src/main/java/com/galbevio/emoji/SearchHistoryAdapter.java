/*
 * List adapter for search suggestions, capped at three rows, that mixes web suggestions, the last
 * typed query, search history and fixed default entries. It starts from the manager's recent items
 * plus defaults. It rebuilds its list on three event-bus actions, but only while the search
 * manager is in input mode. Each row shows an icon and text, and web-suggestion rows highlight the
 * current query. Tapping a row submits a search with the item's label, or its text if there is no
 * label, and posts a search-action event.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchHistoryAdapter extends BaseAdapter {

    /**
     * The receiver clears and refills this list in place. getCount and getView read it, so each
     * rebuild ends with notifyDataSetChanged.
     */
    private List<SuggestionItem> items;

    /**
     * The receiver checks this cap with == after each single add. The initial list from
     * getRecentItems is copied without being trimmed to it.
     */
    private final int maxItems = 3;

    /**
     * Three fixed entries, each with a short label that is searched in place of its displayed
     * text. The anonymous ArrayList fills itself in its initializer before being wrapped as
     * read-only.
     */
    public final List<SuggestionItem> defaultItems = Collections.unmodifiableList(new ArrayList<SuggestionItem>() {
        private final SuggestionItem item1 = new SuggestionItem(R.drawable.recent_clock, "Daily news");
        private final SuggestionItem item2 = new SuggestionItem(R.drawable.recent_clock, "Weather");
        private final SuggestionItem item3 = new SuggestionItem(R.drawable.recent_clock, "Restaurants near me");
        {
            // The click handler submits the label, not the shown text, so tapping "Daily news"
            // searches "News".
            this.item1.label = "News";
            this.item2.label = "Weather";
            this.item3.label = "Restaurants";
            add(this.item1);
            add(this.item2);
            add(this.item3);
        }
    });

    private Receiver        receiver;
    private LayoutInflater inflater;

    public SearchHistoryAdapter() {
        super();
        this.receiver = new Receiver() {
            @Override public void onReceive(String action, EventMessage message)
            {
                // Events that arrive outside input mode are ignored, and the list stays as it was.
                if (WebSearchManager.SearchMode.MODE_INPUT != WebSearchManager.searchMode) return;
                // The list is cleared before either branch runs, so each handled event rebuilds
                // the rows from scratch.
                SearchHistoryAdapter.this.items.clear();
                // Retrieve results from web search suggestions provider
                if (action.equals("SUGGESTION_QUERIES_HAS_BEEN_FINISHED")) {
                    // The loop walks a copy of the manager's suggestions. Null and empty strings
                    // are skipped, and it stops at three items. This branch adds no defaults.
                    for (String suggestion : new ArrayList<String>(WebSearchManager.getInstance()
                                                                   .suggestions)) {
                        if (suggestion == null || suggestion.isEmpty()) continue;
                        SuggestionItem item = new SuggestionItem(R.drawable.web_search_small_icon, suggestion);
                        SearchHistoryAdapter.this.items.add(item);
                        if (SearchHistoryAdapter.this.items.size() == maxItems)
                            break;
                    }
                }
                // Retrieve history and set last query to the zero position

                else if (action.equals("SEARCH_HISTORY_CHANGED") || action.equals("SUGGESTION_QUERIES_HAS_FAILED")) {
                    // The trimmed last input goes first and uses the web icon, so getView
                    // highlights the query in it like a suggestion.
                    CharSequence lastQuery = WebSearchManager.getInstance().lastInput;
                    if (lastQuery != null && !lastQuery.toString().trim().isEmpty()) {
                        SuggestionItem lastItem = new SuggestionItem(R.drawable.web_search_small_icon, lastQuery.toString().trim());
                        SearchHistoryAdapter.this.items.add(lastItem);
                        // Put history to below the last item
                        if (SearchHistoryAdapter.this.items.size() == maxItems) {
                            SearchHistoryAdapter.this.notifyDataSetChanged();
                            return;
                        }
                    }
                    boolean done = false;
                    // History is copied and reversed, so the set's last entries come first, right
                    // after the last query.
                    List<String> history = new ArrayList<String>(WebSearchManager.getInstance().historySet);
                    Collections.reverse(history);
                    for (String hr : history) {
                        if (hr == null || hr.isEmpty()) continue;
                        SuggestionItem item = new SuggestionItem(R.drawable.recent_clock, hr);
                        SearchHistoryAdapter.this.items.add(item);
                        // done records that the cap was reached. Defaults are added only when
                        // history left the list short.
                        if (SearchHistoryAdapter.this.items.size() == maxItems) {
                            done = true;
                            break;
                        }
                    }
                    if (!done) {
                        addDefaultItems();
                    }
                }
                notifyDataSetChanged();
            }
        };
        this.inflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        List<SuggestionItem> items = WebSearchManager.getInstance().getRecentItems();
        this.items = new ArrayList<SuggestionItem>(items);
        addDefaultItems();
        EventBus.register("SUGGESTION_QUERIES_HAS_BEEN_FINISHED", this.receiver);
        EventBus.register("SUGGESTION_QUERIES_HAS_FAILED", this.receiver);
        EventBus.register("SEARCH_HISTORY_CHANGED", this.receiver);
    }

    /**
     * Fills the list toward the number of defaults by taking defaults from the front of
     * defaultItems and skipping any already present. With one item, start is 1, and i runs 1 and
     * 2, adding defaults 0 and 1. With three or more items nothing is added. Skipped duplicates
     * are not replaced, so the list can end up shorter than three.
     */
    private void addDefaultItems() {
        // Offsets into the defaults are taken from the size before anything is added
        int start = this.items.size();
        for (int i = start; i < this.defaultItems.size(); ++i) {
            if (!this.items.contains(this.defaultItems.get(i - start)))
                this.items.add(this.defaultItems.get(i - start));
        }
    }

    @Override public int getCount() {
        return this.items.size();
    }

    @Override public Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override public long getItemId(int pos) {
        // The position is used as the id, so ids are not stable across rebuilds.
        return pos;
    }

    @Override public View getView(final int position, View view, ViewGroup parent) {
        // A new holder is made on every call. For a recycled view, its fields are copied from the
        // holder stored in the view's tag.
        final SearchHistoryAdapter.ViewHolder holder = new SearchHistoryAdapter.ViewHolder();
        if (view == null) {
            view = this.inflater.inflate(R.layout.search_history, null);
            float density = AppContext.getContext().getResources().getDisplayMetrics().density;
            AbsListView.LayoutParams plist = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)(42 * density + 0.5f));
            view.setLayoutParams(plist);
            holder.icon = view.findViewById(R.id.search_photo);
            holder.text = view.findViewById(R.id.history_content);
            view.setTag(holder);
        } else {
            holder.icon = ((SearchHistoryAdapter.ViewHolder) view.getTag()).icon;
            holder.text = ((SearchHistoryAdapter.ViewHolder) view.getTag()).text;
        }
        final SuggestionItem item = this.items.get(position);
        holder.icon.setBackgroundResource(item.icon);
        CharSequence text = item.text;
        // The query is lowercased and compared against the lowercased row text, so the match
        // ignores case.
        String textQuery = WebSearchManager.getInstance().query.toLowerCase();
        // Only web-icon rows get the highlight; history and default rows use the clock icon.
        if (item.icon == R.drawable.web_search_small_icon && textQuery != null && !textQuery.trim().isEmpty()) {
            int start = text.toString().toLowerCase().indexOf(textQuery);
            if (start >= 0) {
                // The text is split into three parts: the part before the match in bold, the match
                // in plain black, and the rest in bold. The middle part shows the lowercased
                // query, so "Weather today" with query "weather" displays as "weather today".
                SpannableString first = new SpannableString(text.subSequence(0, start));
                first.setSpan(new StyleSpan(Typeface.BOLD), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString match = new SpannableString(textQuery);
                match.setSpan(new ForegroundColorSpan(Color.BLACK), 0, match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString last = new SpannableString(text.subSequence(start + match.length(), text.length()));
                last.setSpan(new StyleSpan(Typeface.BOLD), 0, last.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.text.setText(first);
                holder.text.append(match);
                holder.text.append(last);
            } else {
                holder.text.setText(text);
            }
        } else {
            holder.text.setText(text);
        }
        // The listener is replaced on every bind, so a recycled view submits the item it is
        // currently showing, which is captured in the final item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String listSearchQuery = item.label == null ? item.text : item.label;
                WebSearchManager.getInstance().submitSearch(listSearchQuery);
                EventBus.post("SEARCH_ACTION_HAPPENED");
            }
        });
        return view;
    }

    public static final class ViewHolder {
        public ImageView icon;
        public TextView  text;
    }
}
