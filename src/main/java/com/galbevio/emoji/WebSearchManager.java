/*
 * A singleton that runs the in-keyboard web search. It builds and caches the input row, shortcut
 * bar and history view, fetches query suggestions on a background thread, and keeps search history
 * in SharedPreferences. Each search is sent as an in-package broadcast carrying a URL formatted
 * from remote config. The listener classes and SuggestionView reach it through getInstance.
 * Results are signalled through EventBus messages, not return values. getInputView must run before
 * startInput, which uses the field it creates.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.tormerio.inputmethod.suggestions.CustomSearchEditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class WebSearchManager {
  /**
   * submitSearch still searches these queries but never adds them to history.
   */
  private static final String[] defaultQueries = {"Daily news", "Weather", "Restaurants near me"};

  public static final class SearchMode {
    public static final int MODE_HISTORY = 1, MODE_SUGGESTIONS = 2, MODE_INPUT = 3, MODE_RESULTS = 4;
    private static final int[] MODES = {MODE_HISTORY, MODE_SUGGESTIONS, MODE_INPUT, MODE_RESULTS};
    protected SearchMode() {
    }
  }

  public interface QueryProvider {
    String getQuery();
  }

  /**
   * Static and shared; it starts in history mode and startInput switches it to MODE_INPUT.
   */
  public static int searchMode = SearchMode.MODE_HISTORY;
  /**
   * The latest query given to fetchSuggestions. It is used to discard stale responses and by
   * SuggestionView for highlighting.
   */
  String query = "";
  /**
   * Up to 1024 characters that were before the cursor in the host field when search input started.
   */
  CharSequence lastInput = "";
  /**
   * A synchronized list, because background fetch threads replace its contents while other code
   * reads it.
   */
  public List<String> suggestions = Collections.synchronizedList(new ArrayList<>());
  private static WebSearchManager instance;
  public SharedPreferences historyPrefs = AppContext.get().getSharedPreferences("WEB_SEARCH_HISTORY", Context.MODE_PRIVATE);
  /**
   * Insertion order means recency here: the oldest entry comes first and the newest last.
   */
  public LinkedHashSet<String> historySet = new LinkedHashSet<>();
  public List<String> searchBrowsers = new ArrayList<>();

  public LinearLayout historyContainer;
  public LinearLayout suggestionContainer;
  public CustomSearchEditText searchEditText;
  public HorizontalScrollView shortcutScroll;
  public LinearLayout shortcutContainer;
  public QueryProvider queryProvider;
  private RelativeLayout historyView = null;
  public Context context = AppContext.get();

  private WebSearchManager(){
    // load from preference
    Set<String> historyStringSet = historyPrefs.getStringSet("WEB_SEARCH_HISTORY", historySet);
    historySet = new LinkedHashSet<>(historyStringSet);
    loadSearchBrowsers();
  }

  public static WebSearchManager getInstance() {
    // Skips the lock once the instance exists; the lock makes concurrent first calls create only
    // one instance.
    if (instance != null) return instance;
    synchronized(WebSearchManager.class) {
      if (instance == null) {
        instance = new WebSearchManager();
      }
      return instance;
    }
  }

  public static boolean isSearchEnabled() {
    String key = AppContext.get().getString(R.string.key_web_search_switch);
    return PreferenceStore.getInstance().getBoolean(key, false);
  }

  public final void fetchSuggestions(final String query) {
    // With an empty query or no configured engine URL, nothing is fetched and no event is posted.
    if (query == null || query.isEmpty()) return;
    String rootUrl = RemoteConfig.getString("", new String[]{"Application", "SearchEngine", "url"});
    if (TextUtils.isEmpty(rootUrl)) return;

    // Set before the thread starts, so a newer call supersedes responses that are still in flight.
    getInstance().query = query;
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Uri.Builder builder = new Uri.Builder();
          // The engine URL is only checked for presence above; the request goes to this fixed
          // suggestion endpoint.
          builder.scheme("https").authority("suggestqueries.google.com").appendPath("complete").appendPath("search").appendQueryParameter("client", "firefox").appendQueryParameter("q", query);
          String url = builder.build().toString();

          HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
          urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Android 4.4.2; Mobile; rv:48.0) Gecko/48.0 Firefox/48.0");
          urlConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
          urlConnection.getResponseCode();

          BufferedReader in = null;
          StringBuilder sb = new StringBuilder();
          try {
            in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String inputLine;
            while ((inputLine = in.readLine()) != null) sb.append(inputLine);
          } finally {
            if (in != null) in.close();
            urlConnection.disconnect();
          }
          // Suggestions are element 1 of the response array. For example, ["cat",["cats","cat
          // food"]] yields cats and cat food.
          JSONArray suggestionJsonArray = (JSONArray) new JSONArray(sb.toString()).get(1);
          List<String> found = new ArrayList<>();
          for (int i = 0; i < suggestionJsonArray.length(); i++) {
            // A non-string element throws ClassCastException, which the last catch prints without
            // posting any event.
            String text = (String) suggestionJsonArray.get(i);
            if (text != null && !text.isEmpty()) found.add(text);
          }
          // Overlapping fetches: only the answer for the latest query replaces the shared list.
          if (!query.equals(getInstance().query)) return;
          // Clears and refills under the list's own lock, so readers that lock on it never see a
          // half-filled list.
          synchronized (suggestions) {
            suggestions.clear();
            suggestions.addAll(found);
          }
          // An empty result posts the failure message, the same as an error.
          String messageId = (suggestions.size() > 0) ? "SUGGESTION_QUERIES_HAS_BEEN_FINISHED" : "SUGGESTION_QUERIES_HAS_FAILED";
          EventBus.post(messageId);
          urlConnection.disconnect();
        } catch (IOException e) {
          e.printStackTrace();
          EventBus.post("SUGGESTION_QUERIES_HAS_FAILED");
        } catch (JSONException e) {
          e.printStackTrace();
          EventBus.post("SUGGESTION_QUERIES_HAS_FAILED");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Returns at most 3 entries, newest first, skipping null and empty ones.
   */
  public final List<SuggestionItem> getRecentItems(){
    List<SuggestionItem> recentItems = new ArrayList<>();
    // Reversed because the set keeps the oldest first. For example, history a, b, "", c, d yields
    // d, c, b.
    List<String> newestFirst = new ArrayList<>(historySet);
    Collections.reverse(newestFirst);
    for (String entry : newestFirst) {
      if (entry != null && !entry.isEmpty()) {
        recentItems.add(new SuggestionItem(R.drawable.recent_clock, entry));
        if (recentItems.size() == 3) return recentItems;
      }
    }
    return recentItems;
  }

  public final void submitSearch(final String query) {
    String url = RemoteConfig.getString("", new String[]{"Application", "SearchEngine", "url"});
    if (TextUtils.isEmpty(url)) return;
    // The engine URL is a format string that is filled with the provider's query (or empty), the
    // region code and the query, in that order.
    String queryUrl = String.format(url, queryProvider != null? queryProvider.getQuery() : "", RegionManager.getRegionCode(), query);
    Logger.logWarning("search", queryUrl);
    Intent intent = new Intent();
    intent.setAction("com.kc.search");
    intent.putExtra("search_url", queryUrl);
    intent.setPackage(AppContext.get().getPackageName());
    // Setting the package limits delivery of the broadcast to this app.
    AppContext.get().sendBroadcast(intent);
    // The broadcast happens before these checks, so empty and default queries are still searched,
    // just not recorded.
    if (query == null || query.isEmpty()) return;
    for (String exclude : defaultQueries) if(exclude.equals(query)) return;
    // Removing and then re-adding moves a repeated query to the newest end. For example, history
    // a, b, c plus a search for a gives b, c, a.
    if (historySet.contains(query)) historySet.remove(query);
    historySet.add(query);
    // A fresh copy is stored each time.
    historyPrefs.edit().putStringSet("WEB_SEARCH_HISTORY", new LinkedHashSet<>(historySet)).apply();
  }

  public final void loadSearchBrowsers() {
    // The lookup runs in one TaskRunner post and a second post swaps the result in, so
    // searchBrowsers keeps its old value until then.
    TaskRunner.post(new Runnable() {
      @Override
      public void run() {
        PackageManager packageManager = AppContext.get().getPackageManager();

        Intent baseIntent = new Intent(Intent.ACTION_VIEW);
        // Any app that resolves a plain web view intent counts as a browser.
        baseIntent.setData(Uri.parse("http://www.google.com"));
        List<ResolveInfo> list = packageManager.queryIntentActivities(baseIntent, 0);
        final List<String> browsers = new ArrayList<>();
        for (ResolveInfo info : list) browsers.add(info.activityInfo.packageName);
        // Additional browsers
        browsers.add("com.sec.android.app.sbrowser");
        browsers.add("com.google.android.googlequicksearchbox");
        browsers.add("com.baidu.searchbox_samsung");
        TaskRunner.post(new Runnable() {
          @Override
          public void run() {
            searchBrowsers = browsers;
          }
        }, 0);
      }
    }, 1);
  }

  public final boolean isSearchBrowser(String packageName){
    return searchBrowsers.contains(packageName);
  }

  public final View getHistoryView() {
    if (historyView == null) {
      // Built on the first call and cached, so later calls return the same view.
      historyView = (RelativeLayout) View.inflate(context, R.layout.websearch_history, null);
      final SearchHistoryAdapter adapter = new SearchHistoryAdapter();
      ListView listView = new ListView(AppContext.get());
      listView.setDivider(null);
      listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
      listView.setVerticalScrollBarEnabled(false);
      listView.setAdapter(adapter);
      historyView.addView(listView, 0);

      RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
      DisplayMetrics dm = AppContext.get().getResources().getDisplayMetrics();
      // Converts dp to pixels, with 12 dp rounded and 35 dp truncated. At density 2.0 this gives
      // 24 and 70.
      int px = (int) (12 * dm.density + 0.5f);
      int px2 = (int) (35 * dm.density);
      listParams.setMargins(0, px, px2, 3);
      // The same params object now lays out both the list and historyView in whatever parent it is
      // later added to.
      historyView.setLayoutParams(listParams);
    }
    return historyView;
  }

  /** The bar of suggestion shortcuts (shortcutScroll over shortcutContainer); built once. */
  public final LinearLayout getResultView() {
    if (shortcutScroll == null) {
      shortcutContainer = new LinearLayout(context);
      shortcutScroll = new HorizontalScrollView(context);
      shortcutScroll.setHorizontalScrollBarEnabled(false);
      shortcutScroll.addView(shortcutContainer);
    }
    // A fresh wrapper row is made whenever the scroll view has no parent, for example after it was
    // removed from an earlier one.
    if (shortcutScroll.getParent() == null) {
      LinearLayout resultView = new LinearLayout(context);
      resultView.setGravity(Gravity.CENTER_VERTICAL);
      resultView.addView(shortcutScroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
    return (LinearLayout) shortcutScroll.getParent();
  }

  /** The search field with its search button; built once. */
  public final View getInputView() {
    // Built only once, and the listeners are given this instance.
    if (searchEditText == null) {
      LinearLayout inputView = new LinearLayout(context);
      inputView.setGravity(Gravity.CENTER_VERTICAL);
      inputView.setBackgroundColor(0xFFFFFFFF);
      searchEditText = new CustomSearchEditText(context);
      searchEditText.setSingleLine();
      searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
      searchEditText.addTextChangedListener(new SearchTextWatcher(this));
      // Zero width with weight 1 lets the field take the width left over after the button.
      inputView.addView(searchEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
      ImageView searchButton = new ImageView(context);
      searchButton.setImageResource(R.drawable.web_search_small_icon);
      searchButton.setOnClickListener(new SearchClickListener(this));
      inputView.addView(searchButton);
    }
    return (View) searchEditText.getParent();
  }

  public final void startInput() {
    // Needs getInputView to have run first, or searchEditText is still null.
    searchEditText.setVisibility(View.VISIBLE);
    lastInput = KeyboardService.getInstance().getCurrentInputConnection().getTextBeforeCursor(1024, 0);

    // Prepare search edit text
    searchMode = SearchMode.MODE_INPUT;
    EventMessage e = new EventMessage();
    e.put("CustomSearchEditText", searchEditText);
    // Hands the field to event listeners so that typed keys go into it.
    EventBus.post("hs.keyboard.startInputInside", e);

    searchEditText.setTextIsSelectable(true);
    // Clearing the field fires SearchTextWatcher, and fetchSuggestions ignores the empty text.
    searchEditText.setText("");
    searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    searchEditText.requestFocus();
    // Tells listeners to refresh the history list for the new input session.
    EventBus.post("SEARCH_HISTORY_CHANGED");
  }

}
