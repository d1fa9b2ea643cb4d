/*
 * Shows themes in a two-column grid as one flat entry list, `items`, which the adapter reads
 * directly. The list holds, in order: an optional header with the user's custom themes, a title,
 * the local and downloaded themes, and a footer. Each section is also kept in its own list, and
 * `replaceSection` splices it into `items` at a computed position while telling the adapter which
 * rows moved. The view setup builds the list in that order and registers a receiver that rebuilds
 * both sections when themes change. The view teardown unregisters it. Clicking the header toggles
 * edit mode on the custom entries, and pausing or hiding the fragment turns it off.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeListFragment extends BaseFragment implements View.OnClickListener, ThemePanelBase.ThemePanelListener {
    /**
     * Same list object as `adapter.items`, so every change here must be followed by a matching
     * notify call.
     */
    protected List<ListEntry> items;
    protected ThemeRecommendPanel adapter;
    protected RecyclerView recyclerView;
    protected List<ListEntry> themeItems;
    protected List<ListEntry> myThemeItems;
    protected ListEntry myThemesHeader;
    protected ListEntry placeholderItem;
    /**
     * True while `myThemesHeader` sits at position 0 of `items`; `updateKeyState` uses it to
     * insert or remove the header only once.
     */
    protected boolean hasMyThemes;
    /**
     * Edit mode of the custom entries; also drives the header's collapsed flag.
     */
    protected boolean expanded;
    private Receiver themeListReceiver;

    public ThemeListFragment() {
        items = new ArrayList<ListEntry>();
        themeItems = new ArrayList<ListEntry>();
        myThemeItems = new ArrayList<ListEntry>();
        myThemesHeader = new ListEntry();
        placeholderItem = new ListEntry();
        hasMyThemes = false;
        expanded = false;
        // Rebuilds both sections whenever the installed theme list changes.
        themeListReceiver = new Receiver() {
            @Override
            public final void onReceive(final String s, final EventMessage eventMessage) {
                // `updateKeyState` must run first, so `myThemeItems` has its new size before
                // `enableKeyHandling` computes where the theme section starts.
                if ("hs.inputmethod.theme.api.THEME_LIST_CHANGED".equals(s)) {
                    ThemeListFragment.this.updateKeyState();
                    ThemeListFragment.this.enableKeyHandling();
                }
            }
        };
    }

    // Replaces the entries of one section with fresh ones, inserted at the given position,
    // and notifies the adapter about the changed range when the section was already shown.
    private void replaceSection(final List<ListEntry> list, final List<ThemeInfo> list2, final int n, final boolean b) {
        // The size of the old section. If the section was empty, index is the insert position,
        // so the adapter is told about the new entries.
        final int size = list.size();
        int index = n;
        if (size > 0) {
            // Old section entries are located by identity in `items`, so the new ones replace them
            // at the same place.
            index = this.items.indexOf(list.get(0));
        }
        this.items.removeAll(list);
        list.clear();
        for (final ThemeInfo themeInfo : list2) {
            final ListEntry listEntry = new ListEntry();
            listEntry.theme = themeInfo;
            if (b) {
                listEntry.editMode = this.expanded;
            }
            list.add(listEntry);
        }
        this.items.addAll(n, list);
        if (index > 0) {
            final int size2 = list2.size();
            // Worked example: old size 4, new size 2, index 5 marks positions 7–8 removed and then
            // 5–6 changed.
            if (size > size2) {
                this.adapter.notifyItemRangeRemoved(index + size2, size - size2);
            }
            else if (size < size2) {
                this.adapter.notifyItemRangeInserted(index + size, size2 - size);
            }
            final int min = Math.min(size2, size);
            if (min > 0) {
                this.adapter.notifyItemRangeChanged(index, min);
            }
        }
    }

    /**
     * Only the custom entries change with this flag, and the header's collapsed flag follows it.
     */
    private void setExpanded(final boolean expanded) {
        final boolean b = expanded != this.expanded;
        this.expanded = expanded;
        this.myThemesHeader.collapsed = !this.expanded;
        if (b && this.myThemeItems.size() > 0) {
            final Iterator<ListEntry> iterator = this.myThemeItems.iterator();
            while (iterator.hasNext()) {
                iterator.next().editMode = expanded;
            }
            // Header plus all of its entries.
            this.adapter.notifyItemRangeChanged(0, this.myThemeItems.size() + 1);
        }
    }

    /**
     * Collects local then downloaded themes and puts them in the section right after the title.
     */
    protected final void enableKeyHandling() {
        final ArrayList<ThemeInfo> list = new ArrayList<ThemeInfo>();
        list.addAll(ThemeRepository.getLocalThemes());
        list.addAll(ThemeRepository.getDownloadedThemes());
        List<ListEntry> list2;
        int n;
        if (this.myThemeItems.size() > 0) {
            list2 = this.themeItems;
            // With 3 custom themes: header at 0, entries 1–3, title at 4, so themes start at 5 = 3
            // + 2. Without custom themes the title is at 0 and themes start at 1.
            n = this.myThemeItems.size() + 2;
        }
        else {
            list2 = this.themeItems;
            n = this.myThemeItems.size() + 1;
        }
        this.replaceSection(list2, list, n, false);
    }

    @Override
    public final void disableKeyHandling() {
        // Opens the preview with its activation prompt turned off; the result comes back in
        // `onActivityResult` under request code 10.
        final Intent intent = new Intent(this.getActivity(), ThemePreviewActivity.class);
        intent.putExtra("disable_activation_prompt", true);
        this.startActivityForResult(intent, 10);
    }

    @Override
    public final View onCreateContentView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(R.layout.em, viewGroup, false);
        this.recyclerView = inflate.findViewById(R.id.a0v);
        this.adapter = new ThemeRecommendPanel(this.getActivity(), this);
        // Two columns; the adapter decides per position whether an entry spans one or both.
        final GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(final int n) {
                return ThemeListFragment.this.adapter.getSpanSize(n);
            }
        });
        this.recyclerView.setLayoutManager(layoutManager);
        this.myThemesHeader.isHeader = true;
        this.myThemesHeader.collapsed = false;
        final ListEntry myThemesHeader = this.myThemesHeader;
        int string;
        // A boolean resource chooses between two header labels.
        if (this.getResources().getBoolean(R.bool.as)) {
            string = R.string.a33;
        }
        else {
            string = R.string.a32;
        }
        myThemesHeader.label = this.getString(string);
        this.myThemesHeader.clickListener = this;
        this.placeholderItem.isPlaceholder = true;
        // Everything is reset so a recreated view rebuilds the list from scratch. Clearing
        // `hasMyThemes` lets `updateKeyState` add the header again.
        this.items.clear();
        this.themeItems.clear();
        this.myThemeItems.clear();
        this.hasMyThemes = false;
        this.updateKeyState();
        final ListEntry listEntry = new ListEntry();
        listEntry.isTitle = true;
        listEntry.titleVisible = true;
        listEntry.title = this.getString(R.string.a34);
        // The title is added after the custom section, and the themes are inserted after it, so
        // the footer added next ends up last.
        this.items.add(listEntry);
        this.enableKeyHandling();
        final ListEntry listEntry2 = new ListEntry();
        listEntry2.isFooter = true;
        this.items.add(listEntry2);
        this.adapter.items = this.items;
        this.recyclerView.setAdapter(this.adapter);
        // Registered for the view's lifetime and unregistered in `onDestroyView`.
        EventBus.register("hs.inputmethod.theme.api.THEME_LIST_CHANGED", this.themeListReceiver);
        return inflate;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 10 matches the preview started in disableKeyHandling. The result
        // is dropped if the view was never created.
        if (requestCode == 10 && this.adapter != null) {
            this.adapter.onActivationResult(resultCode == Activity.RESULT_OK);
        }
    }

    @Override
    public final void onShareClicked(final ThemeInfo themeInfo) {
        // Logs the share with the theme name, then hands the theme to the share helper.
        Analytics.logEvent2("mythemes_share_clicked", "themeName", themeInfo.themeName);
        ShareImageHelper.share(getActivity(), themeInfo);
    }

    @Override
    public final void onThemeAction(final ThemeInfo themeInfo) {
    }

    @Override
    public final void onThemeSelected(final ThemeInfo themeInfo) {
    }

    @Override
    public final void setUserVisibleHint(final boolean b) {
        super.setUserVisibleHint(b);
        if (!b) {
            // Leaving the page collapses edit mode.
            this.setExpanded(false);
        }
    }

    protected final void updateKeyState() {
        if (CustomThemeManager.getInstance().getThemes().size() > 0) {
            if (!this.hasMyThemes) {
                this.items.add(0, this.myThemesHeader);
                // Only notifies when the list already held other rows. During view setup the
                // header is the first entry added.
                if (this.items.size() > 1) {
                    this.adapter.notifyItemInserted(0);
                }
            }
            this.hasMyThemes = true;
            final List<ThemeInfo> themes = CustomThemeManager.getInstance().getThemes();
            // The custom section always starts right after the header, at position 1, and its
            // entries take the current edit mode.
            this.replaceSection(this.myThemeItems, themes, 1, true);
        }
        else if (this.hasMyThemes) {
            this.hasMyThemes = false;
            this.expanded = false;
            this.items.remove(this.myThemesHeader);
            // Once the header is gone, the custom entries shift to position 0, so their removal
            // range also starts at 0.
            this.adapter.notifyItemRemoved(0);
            if (this.myThemeItems.size() > 0) {
                this.items.removeAll(this.myThemeItems);
                this.adapter.notifyItemRangeRemoved(0, this.myThemeItems.size());
                this.myThemeItems.clear();
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // Only the header is given this fragment as its click listener, so a header click toggles
        // edit mode.
        this.setExpanded(!this.expanded);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.setExpanded(false);
    }

    @Override
    public final void onDestroyView() {
        EventBus.unregister(this.themeListReceiver);
        super.onDestroyView();
    }
}
