/*
 * Builds a theme picker page: a FrameLayout holds a grid RecyclerView of ThemeItem rows and, when
 * needed, a prompt bubble that points at one row. rebuildItems fills the items list, which the
 * adapter shares by reference, so the list is cleared and refilled in place and the adapter is
 * then notified. A one-shot layout listener waits until the grid has a real size. After a further
 * 500 ms it reads the pending tip type, places and bounces the bubble under the target row, and
 * clears the stored tip. Event bus messages for theme list changes and for leaving one-hand mode
 * rebuild the rows or the adapter, and onDestroy stops them and drops the bubble.
 */
package com.galbevio.emoji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageInfo;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tormerio.inputmethod.uimodules.BaseFunctionBar;
import com.tormerio.inputmethod.uimodules.ui.theme.ui.panel.HSThemeSelectRecycler;

import java.util.ArrayList;
import java.util.List;

public final class ThemeSelectPanel extends BasePage {
    /**
     * Row model held by reference in the adapter's themes field as well, so it must be mutated in
     * place rather than replaced.
     */
    private List<ThemeItem> items;
    private HSThemeSelectRecycler recycler;
    private ThemeAdapter adapter;
    private FrameLayout container;
    private ThemeItem selectAllItem;
    private ThemeItem headerItem;
    /**
     * The create row and the more row are single objects reused across rebuilds, so their edit
     * flags and their positions stay tied to one instance.
     */
    private ThemeItem themeHeaderItem;
    private ThemeItem fontHeaderItem;
    private PromptBubbleView promptBubble;
    /**
     * Adapter positions of the create row and the more row, set by rebuildItems; -1 means the row
     * was never placed, and a tip aimed at it is skipped.
     */
    private int tipPosition = -1;
    private int specialTipPosition = -1;
    /**
     * Edit toggle driven by the select-all row; new custom rows copy it, and rebuildItems resets
     * it to false once no custom themes remain.
     */
    private boolean allSelected = false;

    /**
     * One receiver handles both registered events and tells them apart by name.
     */
    private Receiver themeChangeReceiver = new Receiver() {
        @Override
        public final void onReceive(final String s, final EventMessage eventMessage) {
            if ("hs.inputmethod.theme.api.THEME_LIST_CHANGED".equals(s)) {
                // Skipped while no adapter exists; otherwise the shared list is refilled and the
                // whole grid is redrawn.
                if (adapter != null) {
                    rebuildItems();
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            if ("exit_one_hand_mode".equals(s)) {
                // Replaces the adapter and the grid manager, so the span count is read again when
                // one-hand mode ends.
                setupRecycler();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Tablets always get 2 columns, and other devices use ThemeManager2's count. The lookup reads
     * the adapter through the field on each call, so it follows the current adapter.
     */
    private void setupRecycler() {
        int spanCount;
        if (DeviceChecker.isTablet()) {
            spanCount = 2;
        } else {
            spanCount = ThemeManager2.getSpanCount();
        }
        (this.adapter = new ThemeAdapter(spanCount)).themes = this.items;
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(AppContext.getContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(final int position) {
                return ThemeSelectPanel.this.adapter.delegates.getSpanSize(ThemeSelectPanel.this.adapter.themes, position);
            }
        });
        this.recycler.setAdapter(this.adapter);
        this.recycler.setLayoutManager(gridLayoutManager);
    }

    /**
     * Returns the downloaded themes that are still usable, in repository order; an empty
     * repository gives an empty list.
     */
    private static List<ThemeInfo> getInstalledThemes() {
        final ArrayList<ThemeInfo> list = new ArrayList<ThemeInfo>();
        for (final ThemeInfo keyboardTheme : ThemeRepository.getDownloadedThemes()) {
            // When the creator package is installed, the theme is kept only if its name is
            // non-empty, its package info is found and ThemeManager2 confirms that the installed
            // versionCode matches; a mismatch drops the theme.
            if (InstalledPackageTracker.getInstance().isInstalled(keyboardTheme.creatorName)) {
                PackageInfo packageInfo;
                boolean versionMatches;
                if (!TextUtils.isEmpty(keyboardTheme.creatorName) && (packageInfo = ThemeManager2.getPackageInfo(keyboardTheme.creatorName)) != null) {
                    versionMatches = ThemeManager2.isInstalledVersionMatch(keyboardTheme.themeName, packageInfo.versionCode);
                } else {
                    versionMatches = false;
                }
                if (!versionMatches) {
                    continue;
                }
            } else if (!ThemeManager2.isThemeDownloaded(keyboardTheme.themeName)) {
                continue;
            }
            list.add(keyboardTheme);
        }
        return list;
    }

    /**
     * Sets up the rows before the grid exists, attaches the one-shot tip listener, then connects
     * the adapter and registers for events last, so the receiver always finds an adapter.
     */
    @Override
    public final View createView() {
        ((BaseFunctionBar) panelHost.getBarView()).setSettingButtonType(4);
        container = new FrameLayout(AppContext.getContext());
        // The wrapper uses the current keyboard theme's type as its theme, so the inflated grid
        // takes that theme's styling.
        final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(AppContext.getContext(), ThemeManager2.getCurrentTheme().keyboardType));
        items = new ArrayList<ThemeItem>();
        selectAllItem = new ThemeItem();
        selectAllItem.isTitle = true;
        selectAllItem.hasAction = true;
        selectAllItem.actionListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Flips the shared flag and copies it to every custom, more and create row,
                // notifying each changed position; title and plain theme rows keep their state.
                allSelected = !allSelected;
                for (final ThemeItem themeItem : items) {
                    if (themeItem.isCustom) {
                        themeItem.isEditMode = allSelected;
                        adapter.notifyItemChanged(items.indexOf(themeItem));
                    } else if (themeItem.isMoreItem || themeItem.isCreateItem) {
                        themeItem.isEditMode = allSelected;
                        adapter.notifyItemChanged(items.indexOf(themeItem));
                    }
                }
            }
        };
        selectAllItem.title = AppContext.getContext().getResources().getString(R.string.nr);
        headerItem = new ThemeItem();
        headerItem.isTitle = true;
        headerItem.title = AppContext.getContext().getResources().getString(R.string.nz, AppContext.getContext().getResources().getString(R.string.c0));
        themeHeaderItem = new ThemeItem();
        themeHeaderItem.isCreateItem = true;
        fontHeaderItem = new ThemeItem();
        fontHeaderItem.isMoreItem = true;
        // Filled now and handed to the adapter by setupRecycler below.
        rebuildItems();
        recycler = (HSThemeSelectRecycler) inflater.inflate(R.layout.ku, null);
        recycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // A layout pass with zero width or height returns early and leaves the listener
                // attached, so the tip is planned only after the grid has a positive size.
                if (recycler.getMeasuredWidth() <= 0 || recycler.getMeasuredHeight() <= 0) {
                    return;
                }
                recycler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        final int newTipType = NewTipStore.getInstance().getNewTipType();
                        int tipType;
                        // Picks a single tip by priority: bit 0x400 first, then 1, 2, 4 and 8. For
                        // example, 0x405 gives 1024 and 0x6 gives 2, while a value with none of
                        // these bits gives 0 and shows nothing.
                        if ((newTipType & 0x400) == 0x400) {
                            tipType = 1024;
                        } else if ((newTipType & 0x1) == 0x1) {
                            tipType = 1;
                        } else if ((newTipType & 0x2) == 0x2) {
                            tipType = 2;
                        } else if ((newTipType & 0x4) == 0x4) {
                            tipType = 4;
                        } else if ((newTipType & 0x8) == 0x8) {
                            tipType = 8;
                        } else {
                            tipType = 0;
                        }
                        // A tip appears only when the page was opened with bundle_key_show_tip set
                        // to true in extras.
                        if (ThemeSelectPanel.this.extras != null && ThemeSelectPanel.this.extras.getBoolean("bundle_key_show_tip") && tipType != 0) {
                            String text = "";
                            int position = 0;
                            // Bits 1, 2, 4 and 8 all point at the create row and differ only in
                            // their text; 1024 points at the more row.
                            switch (tipType) {
                                case 1: {
                                    text = AppContext.getContext().getString(R.string.a38);
                                    position = ThemeSelectPanel.this.tipPosition;
                                    break;
                                }
                                case 2: {
                                    text = AppContext.getContext().getString(R.string.a3_);
                                    position = ThemeSelectPanel.this.tipPosition;
                                    break;
                                }
                                case 4: {
                                    text = AppContext.getContext().getString(R.string.a3a);
                                    position = ThemeSelectPanel.this.tipPosition;
                                    break;
                                }
                                case 8: {
                                    text = AppContext.getContext().getString(R.string.a39);
                                    position = ThemeSelectPanel.this.tipPosition;
                                    break;
                                }
                                case 1024: {
                                    text = AppContext.getContext().getString(R.string.a3b);
                                    position = ThemeSelectPanel.this.specialTipPosition;
                                    break;
                                }
                                default: {
                                    position = 0;
                                    break;
                                }
                            }
                            // When the position is -1, or the row has no laid-out view, no bubble
                            // is shown and the stored tip type is left as it was.
                            if (position != -1) {
                                if (recycler.getLayoutManager().findViewByPosition(position) != null) {
                                    // Created lazily on the first tip and added to the container
                                    // above the grid, wrapped to its content.
                                    if (ThemeSelectPanel.this.promptBubble == null) {
                                        ThemeSelectPanel.this.promptBubble = new PromptBubbleView(AppContext.getContext(), ThemeSelectPanel.this);
                                        container.addView(ThemeSelectPanel.this.promptBubble, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                    }
                                    ThemeSelectPanel.this.promptBubble.setPromptText(text);
                                    final PromptBubbleView promptBubble = ThemeSelectPanel.this.promptBubble;
                                    final HSThemeSelectRecycler list = recycler;
                                    // A measure spec of 0 is unspecified mode, so this yields the
                                    // text's natural height, which the code compares with the room
                                    // under the row.
                                    promptBubble.textView.measure(0, 0);
                                    final View itemView = list.getLayoutManager().findViewByPosition(position);
                                    if (itemView == null) {
                                        promptBubble.setVisibility(View.GONE);
                                    } else {
                                        final ViewGroup viewGroup = (ViewGroup) list.getParent();
                                        final int height = promptBubble.textView.getMeasuredHeight();
                                        final int parentHeight = viewGroup.getHeight();
                                        final int[] location = new int[2];
                                        itemView.getLocationInWindow(location);
                                        final int itemX = location[0];
                                        final int itemY = location[1];
                                        viewGroup.getLocationInWindow(location);
                                        // Subtracting the parent's window Y from the row's window
                                        // Y gives the row's top relative to the parent.
                                        final int itemTop = itemY - location[1];
                                        // Equals 10 dp in pixels, so the bubble overlaps the
                                        // bottom edge of the row slightly.
                                        final int overlap = (int) (AppContext.getContext().getResources().getDisplayMetrics().density * 10.0f);
                                        // Example: at density 2 the overlap is 20 px, so a row
                                        // whose top is 300 px and whose height is 150 px gives a
                                        // bubbleTop of 430.
                                        final int bubbleTop = itemView.getHeight() + itemTop - overlap;
                                        promptBubble.arrowCenterX = itemX + itemView.getWidth() / 2;
                                        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) promptBubble.getLayoutParams();
                                        // Example: with parentHeight 500 and bubbleTop 430 there
                                        // are 70 px of room, and a text height of 100 gives an
                                        // overflow of 30.
                                        if (parentHeight - bubbleTop < height) {
                                            // not enough room below the item: scroll the list up and pin the bubble to the bottom
                                            final GridLayoutManager gridLayoutManager = (GridLayoutManager) list.getLayoutManager();
                                            final int overflow = height - (parentHeight - bubbleTop);
                                            // Placing item 0 at minus the current scroll offset
                                            // keeps the list where it is, and subtracting the
                                            // overflow as well moves the rows up by about that
                                            // amount.
                                            gridLayoutManager.scrollToPositionWithOffset(0, -overflow - list.computeVerticalScrollOffset());
                                            // 80 and 48 are Gravity.BOTTOM and Gravity.TOP; the
                                            // top case places the bubble bubbleTop pixels down
                                            // from the top of the container.
                                            layoutParams.gravity = 80;
                                        } else {
                                            layoutParams.gravity = 48;
                                            layoutParams.setMargins(0, bubbleTop, 0, 0);
                                        }
                                        ((LinearLayout.LayoutParams) promptBubble.arrowView.getLayoutParams()).setMargins(promptBubble.arrowCenterX - promptBubble.arrowView.getMeasuredWidth() / 2, 0, 0, 0);
                                        // The arrow's left margin, set just above, is arrowCenterX
                                        // minus half the arrow's width, which centres the arrow on
                                        // the middle of the row.
                                        promptBubble.arrowView.requestLayout();
                                        promptBubble.bodyView.measure(0, 0);
                                        final int width = promptBubble.bodyView.getMeasuredWidth();
                                        final LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) promptBubble.bodyView.getLayoutParams();
                                        // Centres the body on the arrow when it fits to the left.
                                        // Example: with arrowCenterX 300, a width of 400 gives a
                                        // margin of 100, while a width of 700 gives 0, which keeps
                                        // the body at the left edge.
                                        if (width < promptBubble.arrowCenterX * 2) {
                                            layoutParams2.setMargins((promptBubble.arrowCenterX * 2 - width) / 2, 0, 0, 0);
                                        } else {
                                            layoutParams2.setMargins(0, 0, 0, 0);
                                        }
                                        promptBubble.bodyView.requestLayout();
                                        promptBubble.requestLayout();
                                        promptBubble.setVisibility(View.VISIBLE);
                                        // Cleared before the bounce starts, so that onAnimationEnd
                                        // schedules handler message 1.
                                        promptBubble.hidden = false;
                                        // The bounce is built once for each bubble: it rises 30 px
                                        // and returns, taking 200 ms each way. A later tip instead
                                        // cancels a running bounce and removes the pending message
                                        // 1 before starting again.
                                        if (promptBubble.animatorSet == null) {
                                            promptBubble.animatorSet = new AnimatorSet();
                                            final ObjectAnimator riseAnimator = ObjectAnimator.ofFloat(promptBubble, "translationY", new float[] { 0.0f, -30.0f }).setDuration(200L);
                                            promptBubble.animatorSet.playSequentially(new Animator[] { riseAnimator, ObjectAnimator.ofFloat(promptBubble, "translationY", new float[] { -30.0f, 0.0f }).setDuration(200L) });
                                            promptBubble.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                                            promptBubble.animatorSet.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public final void onAnimationEnd(final Animator animator) {
                                                    // If the bubble has not been hidden in the meantime,
                                                    // message 1 is sent 2 s after the bounce ends,
                                                    // replacing any message 1 already pending.
                                                    if (!promptBubble.hidden) {
                                                        promptBubble.handler.removeMessages(1);
                                                        promptBubble.handler.sendEmptyMessageDelayed(1, 2000L);
                                                    }
                                                }
                                            });
                                        }
                                        else {
                                            if (promptBubble.animatorSet.isRunning()) {
                                                promptBubble.animatorSet.cancel();
                                            }
                                            promptBubble.handler.removeMessages(1);
                                        }
                                        promptBubble.animatorSet.start();
                                    }
                                    NewTipStore.getInstance();
                                    // The stored tip type drops to 0 only after a bubble has been
                                    // placed, and then the bar buttons are refreshed.
                                    PreferenceStore.getInstance().putInt("PREFERENCE_KEY_THEME_HAS_NEW_TIP_TYPE", 0);
                                    ((BaseFunctionBar) panelHost.getBarView()).updateButtons();
                                }
                            }
                        }
                    }
                }, 500L);
                // Removed only after a layout with a real size, so the tip is planned at most once
                // for each created view.
                recycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        setupRecycler();
        container.addView(recycler, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        EventBus.register("hs.inputmethod.theme.api.THEME_LIST_CHANGED", themeChangeReceiver);
        EventBus.register("exit_one_hand_mode", themeChangeReceiver);
        return container;
    }

    @Override
    public final boolean onKeyDown(final int n) {
        return super.onKeyDown(n);
    }

    /**
     * Dismisses the bubble and clears its owner link before dropping the reference, then stops
     * receiving events.
     */
    @Override
    public final void onDestroy() {
        if (promptBubble != null) {
            promptBubble.dismiss();
            promptBubble.owner = null;
            promptBubble = null;
        }
        EventBus.unregister(themeChangeReceiver);
        super.onDestroy();
    }

    /**
     * Any key release dismisses the bubble and drops the reference, so the next tip creates a new
     * bubble.
     */
    @Override
    public final boolean onKeyUp(final int n) {
        if (promptBubble != null) {
            promptBubble.dismiss();
            promptBubble = null;
        }
        return super.onKeyUp(n);
    }

    /**
     * Clears the shared list and refills it. The layout depends on whether custom themes are
     * enabled and whether any exist, and tipPosition and specialTipPosition are updated to match.
     */
    public final void rebuildItems() {
        items.clear();
        List<ThemeInfo> list;
        int size;
        // With custom themes disabled, every repository theme becomes a plain row, and both tip
        // positions keep their previous values.
        if (!ThemeManager2.customThemeEnabled) {
            list = ThemeRepository.getAllThemes();
            size = list.size();
            for (int i = 0; i < size; ++i) {
                final ThemeItem themeItem = new ThemeItem();
                themeItem.theme = list.get(i);
                items.add(themeItem);
            }
        }
        else {
            // Example with 3 custom themes: select-all is at 0, create at 1, the customs at 2 to
            // 4, the title at 5 and more at 6, which gives tipPosition 1 and specialTipPosition 6.
            final boolean hasCustomThemes = CustomThemeManager.getInstance().getThemes().size() > 0;
            if (hasCustomThemes) {
                items.add(selectAllItem);
                items.add(themeHeaderItem);
                tipPosition = items.indexOf(themeHeaderItem);
                final List<ThemeInfo> themes = CustomThemeManager.getInstance().getThemes();
                for (int size2 = themes.size(), j = 0; j < size2; ++j) {
                    final ThemeItem themeItem2 = new ThemeItem();
                    themeItem2.isCustom = true;
                    // New custom rows copy the current toggle, so edit mode survives a rebuild.
                    themeItem2.isEditMode = allSelected;
                    themeItem2.theme = themes.get(j);
                    items.add(themeItem2);
                }
            }
            if (!hasCustomThemes) {
                // With no custom themes left, edit state is reset on the reused rows. The order is
                // create at 0, the title at 1 and more at 2.
                allSelected = false;
                themeHeaderItem.isEditMode = false;
                selectAllItem.isEditMode = false;
                fontHeaderItem.isEditMode = false;
                items.add(themeHeaderItem);
                tipPosition = items.indexOf(themeHeaderItem);
            }
            items.add(headerItem);
            items.add(fontHeaderItem);
            specialTipPosition = items.indexOf(fontHeaderItem);
            final ArrayList<ThemeInfo> others = new ArrayList<ThemeInfo>();
            // User themes come first, followed by downloaded themes that pass getInstalledThemes.
            others.addAll(ThemeRepository.getUserThemes());
            others.addAll(getInstalledThemes());
            list = others;
            size = list.size();
            for (int k = 0; k < size; ++k) {
                final ThemeItem themeItem3 = new ThemeItem();
                themeItem3.theme = list.get(k);
                items.add(themeItem3);
            }
        }
    }
}
