/*
 * Runs a web search panel inside the keyboard that switches among four display states (default,
 * keyboard strip, search results, input) by toggling the visibility of views supplied by
 * WebSearchManager. Event bus receivers, the history close button and strip visibility callbacks
 * all go through setState. setState hides every view, then shows the subset for the new state and
 * updates the shared static search mode. The constructor moves the result and input views into a
 * bar container, and createView places that bar above the content view. onShow fetches the strip
 * view and re-applies the current state; onHide detaches the strip view.
 */
package com.galbevio.emoji;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tormerio.inputmethod.framework.InputView;
import com.tormerio.inputmethod.suggestions.SuggestionStripView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPanel extends BasePage implements SuggestionStripView.OnStripVisibilityChangeListener {

    /**
     * State codes for setState. The panel starts in DEFAULT, and onShow uses -1 only briefly to
     * force the current state to be applied again.
     */
    private static final int DEFAULT = 0;
    private static final int KEYBOARD = 1;
    private static final int GOOGLE_RESULT = 2;
    private static final int INPUT = 3;

    private int state = DEFAULT;
    private View inputView;
    private LinearLayout resultLayout;
    private ViewGroup historyView;
    private SuggestionStripView stripView;
    private RelativeLayout rootLayout;
    private FrameLayout barContainer;

    private Receiver queryListener = new Receiver() {
        @Override
        public final void onReceive(String s, EventMessage eventMessage) {
            // Query events are ignored unless the shared mode is MODE_RESULTS, so results that
            // arrive after result mode was left do not change the panel.
            if (WebSearchManager.searchMode != WebSearchManager.SearchMode.MODE_RESULTS) {
                return;
            }
            // A failure event or an empty suggestion list falls back to DEFAULT; otherwise the
            // panel enters the results state and the shortcut row is rebuilt from scratch.
            if (WebSearchManager.getInstance().suggestions.size() > 0
                    && !"SUGGESTION_QUERIES_HAS_FAILED".equals(s)) {
                setState(GOOGLE_RESULT);
                WebSearchManager manager = WebSearchManager.getInstance();
                manager.shortcutScroll.setScrollX(0);
                // The loop reads a copy of the shared list, not the list itself.
                List<String> suggestions = new ArrayList<>(WebSearchManager.getInstance().suggestions);
                if (suggestions.size() > 0) {
                    manager.shortcutContainer.removeAllViews();
                    // The loop stops one short of the end so that every suggestion except the last
                    // is followed by a divider, and the last one is added after the loop. For
                    // example, three suggestions give S, divider, S, divider, S.
                    for (int i = 0; i < suggestions.size() - 1; i++) {
                        String suggestion = suggestions.get(i);
                        SuggestionView shortcut = new SuggestionView(AppContext.getContext(), suggestion, (byte) 0);
                        manager.shortcutContainer.addView(shortcut);
                        // thin divider between two suggestions
                        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
                        View view = new View(AppContext.getContext());
                        // The divider is 2 px wide and 70/3 dp tall, rounded. At density 3 that is
                        // 70 px tall, with 10 dp (30 px) margins on each side.
                        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(2, (int) (70 * density / 3 + 0.5f));
                        layoutParams.setMargins((int) (10 * density + 0.5f), 0, (int) (10 * density + 0.5f), 0);
                        view.setLayoutParams(layoutParams);
                        view.setBackgroundColor(Color.rgb(202, 207, 207));
                        manager.shortcutContainer.addView(view);
                    }
                    SuggestionView shortcut = new SuggestionView(AppContext.getContext(), suggestions.get(suggestions.size() - 1), (byte) 0);
                    manager.shortcutContainer.addView(shortcut);
                }
            } else {
                setState(DEFAULT);
            }
        }
    };

    /**
     * Any request to show the control panel strip resets the panel to DEFAULT.
     */
    private Receiver stripListener = new Receiver() {
        @Override
        public final void onReceive(String s, EventMessage eventMessage) {
            setState(DEFAULT);
        }
    };

    public SearchResultPanel() {
        EventBus.register("SUGGESTION_QUERIES_HAS_BEEN_FINISHED", queryListener);
        EventBus.register("SUGGESTION_QUERIES_HAS_FAILED", queryListener);
        EventBus.register("SHOW_CONTROL_PANEL_STRIP_VIEW", stripListener);
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        barContainer = new FrameLayout(context);
        barContainer.setId(R.id.keyboard_panel_bar);
        // The panel starts in DEFAULT, where the bar is hidden.
        barContainer.setVisibility(View.GONE);

        resultLayout = WebSearchManager.getInstance().getResultView();
        historyView = (ViewGroup) WebSearchManager.getInstance().getHistoryView();
        inputView = WebSearchManager.getInstance().getInputView();
        ViewGroup.LayoutParams normal = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A view can have only one parent, so each shared view is detached from any earlier
        // container before it is added. Otherwise addView would throw IllegalStateException.
        if (resultLayout.getParent() != null) {
            ((ViewGroup) resultLayout.getParent()).removeView(resultLayout);
        }
        barContainer.addView(resultLayout, normal);
        if (inputView.getParent() != null) {
            ((ViewGroup) inputView.getParent()).removeView(inputView);
        }
        barContainer.addView(inputView, normal);

        // The history view's close button returns the panel to DEFAULT.
        LinearLayout close = historyView.findViewById(R.id.search_history_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(DEFAULT);
            }
        });
        Logger.debug("kp init");
    }

    @Override
    public final View createView() {
        // Clearing first lets createView run again without adding barContainer twice. The content
        // view is placed below the bar through the bar's id. The method returns null because the
        // root is installed with setContentView instead.
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams normal = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(barContainer, normal);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.keyboard_panel_bar);
        rootLayout.addView(getContentView(), layoutParams);
        setContentView(rootLayout);
        return null;
    }

    /**
     * Leaving input posts the finish event, shows the host bar again and switches the shared mode
     * back to suggestions.
     */
    private void finishInput() {
        EventBus.post("hs.keyboard.finishInputInside");
        panelHost.setBarVisibility(View.VISIBLE);
        WebSearchManager.searchMode = WebSearchManager.SearchMode.MODE_SUGGESTIONS;
    }

    @Override
    public final void onStripVisibilityChanged(boolean visible) {
        // When the strip appears, the state is KEYBOARD if the host keyboard is not shown, else
        // DEFAULT. When the strip hides, the current state is kept only while a search engine url
        // is configured and the mode is input or results; otherwise the state becomes DEFAULT.
        if (visible) {
            if (!panelHost.isKeyboardShown()) {
                setState(KEYBOARD);
            } else {
                setState(DEFAULT);
            }
        } else {
            String baseUrl = RemoteConfig.getString("", "Application", "SearchEngine", "url");
            if (!TextUtils.isEmpty(baseUrl) && (WebSearchManager.searchMode == WebSearchManager.SearchMode.MODE_INPUT || WebSearchManager.searchMode == WebSearchManager.SearchMode.MODE_RESULTS)) {
                return;
            }
            setState(DEFAULT);
        }
    }

    @Override
    public final boolean onShow(int reason) {
        Logger.debug("kp onshow");
        Keyboard keyboard = KeyboardManager.getInstance().getKeyboard();
        // When the current keyboard's mode id is 9, the input view is refreshed before the strip
        // view is looked up.
        boolean oldIsText = keyboard != null && keyboard.id.mode == 9;
        if (oldIsText) {
            KeyboardService service = KeyboardService.getInstance();
            if (service != null) {
                service.refreshInputView();
            }
        }

        InputView inputView = getContentView().findViewById(R.id.input_view);
        // Forces a transparent background on the input view unless it already reports transparent
        // opacity.
        if (inputView.getBackground() != null && inputView.getBackground().getOpacity() != PixelFormat.TRANSPARENT) {
            inputView.setBackgroundColor(Color.TRANSPARENT);
        }
        stripView = inputView.getSuggestionStripView();
        stripView.setOnStripViewStateChangeListener(this);
        KeyboardService.getInstance().searchPanelOpen = true;
        int current = state;
        // setState returns early for an unchanged state. Setting -1 first makes hideViews and the
        // current state's branch run again, now that stripView is available.
        state = -1;
        setState(current);
        return super.onShow(reason);
    }

    @Override
    public final void onDestroy() {
        // These receivers were registered in the constructor.
        EventBus.unregister(queryListener);
        EventBus.unregister(stripListener);
        super.onDestroy();
        Logger.debug("kp des");
    }

    @Override
    public final boolean onHide(int reason) {
        // Clearing stripView makes hideViews and the KEYBOARD branch skip it until the next onShow
        // sets it again.
        if (stripView != null) {
            EventBus.unregister(stripView.searchActionReceiver);
            EventBus.unregister(stripView.themeChangeReceiver);
            stripView = null;
        }
        KeyboardService.getInstance().searchPanelOpen = false;
        return super.onHide(reason);
    }

    /**
     * Hides every managed view, including the host bar, so each state only needs to show its own
     * subset.
     */
    private void hideViews() {
        barContainer.setVisibility(View.GONE);
        inputView.setVisibility(View.GONE);
        panelHost.setBarVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        if (stripView != null) {
            stripView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when asked for the current state. A value other than the four codes only hides
     * everything.
     */
    public final void setState(int state) {
        if (state == this.state) {
            return;
        }
        hideViews();
        this.state = state;
        switch (state) {
            case DEFAULT: {
                // DEFAULT keeps the bar container hidden but shows the host bar again through
                // finishInput.
                finishInput();
                break;
            }
            case KEYBOARD: {
                if (stripView != null) {
                    stripView.setVisibility(View.VISIBLE);
                }
                WebSearchManager.searchMode = WebSearchManager.SearchMode.MODE_SUGGESTIONS;
                break;
            }
            case GOOGLE_RESULT: {
                barContainer.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
                break;
            }
            case INPUT: {
                showViews();
                break;
            }
        }
    }

    /**
     * Used by INPUT: it shows the bar, history and input views, then starts input through the
     * manager.
     */
    private void showViews() {
        barContainer.setVisibility(View.VISIBLE);
        historyView.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.VISIBLE);
        WebSearchManager.getInstance().startInput();
    }
}
