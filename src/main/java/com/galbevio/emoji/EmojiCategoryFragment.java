/*
 * Shows a grid of theme items grouped into sections and keeps each visible row's download state
 * and the previews up to date. onCreateView returns the inflated view at once. On later handler
 * passes it builds a six-column RecyclerView, then asks the subclass's createDataProvider for
 * sections and flattens them into header, divider and item rows. Every ThemeInfo2 row is
 * registered with DownloadManager3 against the shared downloadCallback, which updates the matching
 * visible row. When the item whose id equals currentId downloads successfully, it is applied to
 * selectionManager and the previews and listener are refreshed. onCreate and onDestroy pair the
 * event bus registrations, and onDestroyView drops pending handler work and the download listener.
 */
package com.galbevio.emoji;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses only supply the sections through createDataProvider; layout, loading and download
 * feedback are fixed here, since the lifecycle and refresh methods are final.
 */
public abstract class EmojiCategoryFragment extends Fragment implements Receiver {
    /**
     * When true, no section headers are added; it is read when the deferred load runs, so it must
     * be set before then to take effect.
     */
    public boolean readOnly;
    /**
     * Uses the looper of the thread that constructed the fragment; all deferred setup, loading and
     * refresh retries are posted here, and onDestroyView clears them all.
     */
    protected Handler handler = new Handler();
    /**
     * Read in onImagePicked and onDownloadSuccess but never assigned in this class.
     */
    public CustomThemeConfig selectionManager;
    /**
     * Id of the chosen item; a download whose id equals it is applied when it succeeds.
     */
    public String currentId;
    /**
     * Created lazily on the first load and kept afterwards, so a recreated view shows the same
     * sections.
     */
    SectionList dataProvider;
    /**
     * Null until the deferred setup in onCreateView has run.
     */
    MultiTypeAdapter adapter;
    /**
     * The host activity when it implements EmojiFragmentListener, otherwise null.
     */
    private EmojiFragmentListener listener;
    /**
     * A single instance, so removeCallbacks in refreshAdapter can cancel a waiting retry and at
     * most one retry is pending.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshAdapter();
        }
    };
    private RecyclerView recyclerView;
    /**
     * Also read by the download callbacks to limit their scan to visible rows.
     */
    private GridLayoutManager layoutManager;
    /**
     * The list owned by the adapter; after loading it holds the same rows in the same order as
     * displayItems, so positions agree.
     */
    List items;
    /**
     * Holds one entry per getType2 value; registering a second item of the same type replaces the
     * first.
     */
    private Map<String, Object> itemsByKey = new HashMap<>();
    /**
     * The flattened rows of the last load; the download callbacks index it with adapter positions.
     */
    List displayItems = new ArrayList();

    /**
     * Called only while dataProvider is null, from the handler; when the returned sections are
     * null, nothing is added to the list.
     */
    protected abstract SectionList createDataProvider();

    /**
     * Values that are not ThemeResource are skipped because the map is typed as Object.
     */
    public final void refreshPreviews() {
        for (Object object : itemsByKey.values()) {
            if (object instanceof ThemeResource) {
                ((ThemeResource) object).refreshPreview();
            }
        }
    }

    /**
     * Always posts, so the change notice runs after the current message. RecyclerView throws if
     * notified while computing a layout, so in that case it posts refreshRunnable 5 ms later,
     * which calls refreshAdapter again and repeats until the layout pass is over.
     */
    public final void refreshAdapter() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Before the deferred setup has run, the refresh is dropped.
                if (adapter != null) {
                    if (!recyclerView.isComputingLayout()) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // Removing first keeps repeated calls during one layout pass from stacking
                        // several retries.
                        handler.removeCallbacks(refreshRunnable);
                        handler.postDelayed(refreshRunnable, 5);
                    }
                }
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        final View view = inflater.inflate(R.layout.et, container, false);
        // Set up the list on a later pass of the message loop, after the view has been returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the fragment is detached by the time this runs, nothing is set up and adapter
                // stays null.
                if (getActivity() != null) {
                    recyclerView = view.findViewById(R.id.a0u);
                    // A fresh list and adapter are made each time the view is created.
                    items = new ArrayList();
                    adapter = new MultiTypeAdapter(items);
                    adapter.register(CategoryHeader.class, new TextItemPresenter());
                    adapter.register(DividerItem.class, new BlankItemPresenter());
                    // With six columns, headers and dividers take all six spans and fill a row,
                    // while other items take one cell. For example, a header followed by 8 items
                    // gives a header row, a full row of 6 and a row holding 2.
                    layoutManager = new GridLayoutManager(getContext(), 6);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            Object item = items.get(position);
                            if (item instanceof CategoryHeader) {
                                return 6;
                            } else if (item instanceof DividerItem) {
                                return 6;
                            }
                            return 1;
                        }
                    });
                    recyclerView.setLayoutManager(layoutManager);
                    // getDimension returns pixels as a float; the cast truncates, and the same
                    // value is used for both spacings.
                    int value = (int) AppContext.getContext().getResources().getDimension(R.dimen.ig);
                    recyclerView.addItemDecoration(new SpacingDecoration(value, value));
                    recyclerView.setAdapter(adapter);

                    // Bottom padding is 20 dp inside EmojiKeyboardActivity and the full screen
                    // height from KeyboardMetrics anywhere else.
                    if (getActivity() instanceof EmojiKeyboardActivity) {
                        recyclerView.setPadding(0, DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(20));
                    } else {
                        recyclerView.setPadding(0, DisplayUtils.dpToPx(10), 0, KeyboardMetrics.getTotalScreenHeight());
                    }

                    // Load the sections once the list is set up.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // An existing provider is reused, so a recreated view reloads the same
                            // sections.
                            if (dataProvider == null) {
                                dataProvider = createDataProvider();
                            }
                            if (dataProvider.sections != null) {
                                // Clearing first keeps a second load from duplicating rows in
                                // displayItems.
                                displayItems.clear();
                                for (SectionList.Section section : dataProvider.sections) {
                                    // Each section's item class is registered with its presenter
                                    // before rows of that class reach the adapter.
                                    adapter.register(section.itemClass, section.presenter);
                                    CategoryHeader categoryHeader = new CategoryHeader(section.title);
                                    // No header is added when readOnly is set, the title is empty
                                    // or null, or an equal header is already present; the last
                                    // check relies on CategoryHeader.equals.
                                    if (!displayItems.contains(categoryHeader) && !readOnly && !TextUtils.isEmpty(section.title)) {
                                        displayItems.add(categoryHeader);
                                    }
                                    // A multi-select section gets a full-width divider after its
                                    // header and before its items.
                                    if (section.multiSelect) {
                                        DividerItem div = new DividerItem();
                                        displayItems.add(div);
                                    }
                                    displayItems.addAll(section.items);
                                }
                                // Example: one multi-select section titled "A" with 3 items yields
                                // header at 0, divider at 1 and items at 2 to 4.
                                items.addAll(displayItems);
                                adapter.notifyDataSetChanged();

                                // Every ThemeInfo2 row is registered with the same callback
                                // object, so one removeListener in onDestroyView covers them all.
                                for (Object item : displayItems) {
                                    if (item instanceof ThemeInfo2) {
                                        DownloadManager3.getInstance().addListener((ThemeInfo2) item, downloadCallback);
                                    }
                                }
                            }
                        }
                    }, 1);
                }
            }
        }, 0);
        // Returned before the list is built; it stays empty until the posted runnables run.
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onReceive reacts only to this action, by refreshing the adapter.
        EventBus.register("NOTIFICATION_REMOVEADS_PURCHASED", this);
        EventBus.register("hs.inputmethod.theme.api.CUSTOM_THEME_PREVIEW_DOWNLOAD_FINISHED", this);

        if (getActivity() instanceof EmojiFragmentListener) {
            listener = (EmojiFragmentListener) getActivity();
        }
    }

    /**
     * Keyed by getType2, so refreshPreviews reaches only the latest registered item of each type.
     */
    public void registerItem(ThemeResource item) {
        itemsByKey.put(item.getType2(), item);
    }

    /** A photo taken for the background (DrawableItemBinder) becomes the custom background. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImagePicker checks the request code and result itself; onImagePicked receives the
        // chosen file.
        EasyImagePicker.handleActivityResult(requestCode, resultCode, data, getActivity(), new SimplePickerCallback() {
            @Override
            public void onImagePicked(File file, int type) {
                // Switches the source to CUSTOM with the file's absolute path.
                selectionManager.type = CustomThemeConfig.SourceType.CUSTOM;
                selectionManager.customPath = file.getAbsolutePath();
                // currentId becomes the decimal string of a drawable resource id, so a later
                // download success no longer matches the former selection unless its id equals
                // that string.
                currentId = String.valueOf(R.drawable.pj);
                // The listener is told at once, while the adapter refresh is posted and runs
                // later.
                notifyListener();
                refreshAdapter();
            }
        });
    }

    protected final void notifyListener() {
        if (listener != null) {
            listener.onPreviewChanged();
        }
    }

    public final void notifyItemChanged(int position) {
        // Passes straight to the adapter, which is null until the deferred setup has run.
        adapter.notifyItemChanged(position);
    }

    /**
     * Each callback scans only the visible rows for the first ThemeInfo2 whose id and name both
     * equal the task's. It updates that row when its holder is a DownloadViewHolder and stops at
     * the first match either way.
     */
    DownloadManager3.DownloadListener downloadCallback = new DownloadManager3.DownloadListener() {
        @Override
        public void onDownloadStart(ThemeInfo2 downloadTask) {
            // With nothing laid out, both visible positions are -1, so index becomes 0, max stays
            // -1 and the loop does not run.
            int index = Math.max(0, layoutManager.findFirstVisibleItemPosition());
            // The end is clamped to the last index so get(index) stays in range; e.g. last
            // visible 40 with 30 items gives 29 as the highest index read. The scan assumes
            // displayItems positions equal adapter positions.
            int max = layoutManager.findLastVisibleItemPosition() > displayItems.size() - 1 ? displayItems.size() - 1 : layoutManager.findLastVisibleItemPosition();
            while (index <= max) {
                if (displayItems.get(index) instanceof ThemeInfo2) {
                    ThemeInfo2 virtual = (ThemeInfo2) displayItems.get(index);
                    if (TextUtils.equals(virtual.getId(), downloadTask.getId())
                            && TextUtils.equals(virtual.getName(), downloadTask.getName())) {
                        // Returns null for a row without a bound holder, which fails the
                        // instanceof check.
                        if (recyclerView.findViewHolderForAdapterPosition(index) instanceof ThemeItemBinder.DownloadViewHolder) {
                            ThemeItemBinder.DownloadViewHolder holder = (ThemeItemBinder.DownloadViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            // A new download shows the status and an empty progress bar.
                            holder.progressBar.setProgress(0f);
                        }
                        break;
                    }
                }
                ++index;
            }
        }

        @Override
        public void onDownloadProgress(ThemeInfo2 downloadTask, float v) {
            // Same scan as onDownloadStart.
            int i = Math.max(0, layoutManager.findFirstVisibleItemPosition());
            int j = (layoutManager.findLastVisibleItemPosition() > displayItems.size() - 1 ? displayItems.size() - 1 : layoutManager.findLastVisibleItemPosition());
            while (i <= j) {
                if (displayItems.get(i) instanceof ThemeInfo2) {
                    ThemeInfo2 virtual = (ThemeInfo2) displayItems.get(i);
                    if (TextUtils.equals(virtual.getId(), downloadTask.getId())
                            && TextUtils.equals(virtual.getName(), downloadTask.getName())) {
                        if (recyclerView.findViewHolderForAdapterPosition(i) instanceof ThemeItemBinder.DownloadViewHolder) {
                            ThemeItemBinder.DownloadViewHolder holder = (ThemeItemBinder.DownloadViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            // The reported value is passed as is; onProgressComplete sets 100f.
                            holder.progressBar.setProgress(v);
                        }
                        break;
                    }
                }
                ++i;
            }
        }

        // Connecting leaves the row unchanged.
        @Override
        public void onDownloadConnecting(ThemeInfo2 downloadTask) {
        }

        // Fills the bar to 100f and leaves the status and bar visible until the end, success or
        // failure callback hides them.
        public void onProgressComplete(ThemeInfo2 downloadTask) {
            int i = Math.max(0, layoutManager.findFirstVisibleItemPosition());
            int j = layoutManager.findLastVisibleItemPosition() > displayItems.size() - 1 ? displayItems.size() - 1 : layoutManager.findLastVisibleItemPosition();
            while (i <= j) {
                if (displayItems.get(i) instanceof ThemeInfo2) {
                    ThemeInfo2 virtual = (ThemeInfo2) displayItems.get(i);
                    if (TextUtils.equals(virtual.getId(), downloadTask.getId())
                            && TextUtils.equals(virtual.getName(), downloadTask.getName())) {
                        if (recyclerView.findViewHolderForAdapterPosition(i) instanceof ThemeItemBinder.DownloadViewHolder) {
                            ThemeItemBinder.DownloadViewHolder holder = (ThemeItemBinder.DownloadViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setProgress(100f);
                        }
                        break;
                    }
                }
                ++i;
            }
        }

        @Override
        public void onDownloadEnd(ThemeInfo2 downloadTask) {
            // Ending hides the status and bar and resets progress, the same as a failure.
            int i = Math.max(0, layoutManager.findFirstVisibleItemPosition());
            int j = layoutManager.findLastVisibleItemPosition() > displayItems.size() - 1 ? displayItems.size() - 1 : layoutManager.findLastVisibleItemPosition();
            while (i <= j) {
                if (displayItems.get(i) instanceof ThemeInfo2) {
                    ThemeInfo2 virtual = (ThemeInfo2) displayItems.get(i);
                    if (TextUtils.equals(virtual.getId(), downloadTask.getId())
                            && TextUtils.equals(virtual.getName(), downloadTask.getName())) {
                        if (recyclerView.findViewHolderForAdapterPosition(i) instanceof ThemeItemBinder.DownloadViewHolder) {
                            ThemeItemBinder.DownloadViewHolder holder = (ThemeItemBinder.DownloadViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                            holder.statusView.setVisibility(View.INVISIBLE);
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.progressBar.setProgress(0f);
                        }
                        break;
                    }
                }
                ++i;
            }
        }

        @Override
        public void onDownloadSuccess(ThemeInfo2 downloadTask) {
            // Success first hides the progress views like an end, then applies the item if it is
            // the current choice.
            int i = Math.max(0, layoutManager.findFirstVisibleItemPosition());
            int j = layoutManager.findLastVisibleItemPosition() > displayItems.size() - 1 ? displayItems.size() - 1 : layoutManager.findLastVisibleItemPosition();
            while (i <= j) {
                if (displayItems.get(i) instanceof ThemeInfo2) {
                    ThemeInfo2 virtual = (ThemeInfo2) displayItems.get(i);
                    if (TextUtils.equals(virtual.getId(), downloadTask.getId())
                            && TextUtils.equals(virtual.getName(), downloadTask.getName())) {
                        if (recyclerView.findViewHolderForAdapterPosition(i) instanceof ThemeItemBinder.DownloadViewHolder) {
                            ThemeItemBinder.DownloadViewHolder holder = (ThemeItemBinder.DownloadViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                            holder.statusView.setVisibility(View.INVISIBLE);
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.progressBar.setProgress(0f);

                            // Only the id is compared with currentId, while the row match used
                            // both id and name.
                            if (TextUtils.equals(downloadTask.getId(), currentId)) {
                                // Assumes that a DownloadTask matching currentId is also a
                                // ThemeResource; any other item type throws ClassCastException
                                // here.
                                ThemeResource themeElementV2 = (ThemeResource) displayItems.get(i);
                                // Order: set the component, register it by type, refresh all
                                // previews, then notify the listener, so the listener sees the
                                // refreshed previews.
                                selectionManager.setComponent(themeElementV2);
                                registerItem(themeElementV2);// 当前选中的主题下载完成，刷新预览
                                refreshPreviews();

                                // The listener is notified only when selectionManager is present.
                                if (selectionManager != null) {
                                    notifyListener();
                                }
                                // Let the binder for this element type rebind the holder.
                                String type = themeElementV2.getType2();
                                // The holder is rebound in place by the binder for the element's
                                // type; types other than these three skip the rebinding.
                                switch (type) {
                                    case "background": {
                                        // The first BackgroundItemBinder among the adapter's
                                        // binders rebinds the holder; the cast requires it to be a
                                        // ThemeItemBinder. The inner break leaves the binder loop
                                        // and the outer one leaves the case.
                                        for (ItemBinder binder : adapter.binders()) {
                                            if (binder instanceof BackgroundItemBinder) {
                                                ThemeItemBinder themeItemBinder = (ThemeItemBinder) binder;
                                                themeItemBinder.bindElement(holder, themeElementV2);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    case "font": {
                                        // The same rebinding, using the first FontItemBinder.
                                        for (ItemBinder binder : adapter.binders()) {
                                            if (binder instanceof FontItemBinder) {
                                                ThemeItemBinder themeItemBinder = (ThemeItemBinder) binder;
                                                themeItemBinder.bindElement(holder, themeElementV2);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    case "click_sound": {
                                        // The same rebinding, using the first SoundItemBinder.
                                        for (ItemBinder binder : adapter.binders()) {
                                            if (binder instanceof SoundItemBinder) {
                                                ThemeItemBinder themeItemBinder = (ThemeItemBinder) binder;
                                                themeItemBinder.bindElement(holder, themeElementV2);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }


                        }
                        // The scan stops at the first matching row, whether or not a holder was
                        // updated.
                        break;
                    }
                }
                ++i;
            }
        }

        @Override
        public void onDownloadFailed(ThemeInfo2 downloadTask) {
            // Failure resets the row the same way as onDownloadEnd.
            int i = Math.max(0, layoutManager.findFirstVisibleItemPosition());
            int j = layoutManager.findLastVisibleItemPosition() > displayItems.size() - 1 ? displayItems.size() - 1 : layoutManager.findLastVisibleItemPosition();
            while (i <= j) {
                if (displayItems.get(i) instanceof ThemeInfo2) {
                    ThemeInfo2 virtual = (ThemeInfo2) displayItems.get(i);
                    if (TextUtils.equals(virtual.getId(), downloadTask.getId())
                            && TextUtils.equals(virtual.getName(), downloadTask.getName())) {
                        if (recyclerView.findViewHolderForAdapterPosition(i) instanceof ThemeItemBinder.DownloadViewHolder) {
                            ThemeItemBinder.DownloadViewHolder holder = (ThemeItemBinder.DownloadViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                            holder.statusView.setVisibility(View.INVISIBLE);
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.progressBar.setProgress(0f);
                        }
                        break;
                    }
                }
                ++i;
            }

        }
    };

    @Override
    public final void onDestroyView() {
        // A null token removes every pending callback and message, including the deferred setup,
        // the load and any refresh retry, so none runs against the destroyed view.
        handler.removeCallbacksAndMessages(null);
        // One call detaches the shared callback from every item it was registered for.
        DownloadManager3.getInstance().removeListener(downloadCallback);
        super.onDestroyView();
    }

    @Override
    public void onReceive(String action, EventMessage extra) {
        if ("NOTIFICATION_REMOVEADS_PURCHASED".equals(action)) {
            refreshAdapter();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy.
        EventBus.unregister("NOTIFICATION_REMOVEADS_PURCHASED", this);
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Adds the same margin on every side of each item, so neighbours are separated by twice it.
     * For example, 8 px gives 16 px between cells and 8 px at the edges.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int verticalSpacing;
        private int horizontalSpacing;

        SpacingDecoration(int vertical, int horizontal) {
            // Both values pass through LayoutUtils.adjustForStatusBar once, at construction.
            this.verticalSpacing = LayoutUtils.adjustForStatusBar(vertical);
            this.horizontalSpacing = LayoutUtils.adjustForStatusBar(horizontal);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Left and right get the horizontal spacing; top and bottom get the vertical spacing.
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        }
    }
}
