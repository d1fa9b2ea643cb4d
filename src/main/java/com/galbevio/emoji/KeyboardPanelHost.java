package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tormerio.inputmethod.view.KBImageView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The keyboard's panel area: from top to bottom the customize bar, the function bar and the main
 * container with the guide container (R.id.g5) over it, over an optional background. The main
 * container shows one page at a time: the keyboard page (attached with its view) or another
 * {@link BasePage}; child pages stack and go back in order. The one-hand menu sits left (0) or
 * right (1) of the main container.
 */
public class KeyboardPanelHost extends FrameLayout implements BasePage.PanelActionListener {
    public PopupWindow extraPanel;
    public int menuPosition = getOneHandMenuPosition();

    private final LinearLayout column;
    private final LinearLayout customizeBar;
    private final FrameLayout barViewGroup;
    private final LinearLayout mainRow;
    private final FrameLayout mainContainer;
    private View barView;
    private final KBImageView barBottomView;
    private View oneHandMenuView;
    private View webHistoryView;

    private final HashMap<Class<?>, BasePage> pages = new HashMap<>();
    private final HashSet<BasePage> created = new HashSet<>();
    private final ArrayList<BasePage> backStack = new ArrayList<>();
    private BasePage currentPanel;
    private BasePage keyboardPanel;

    public KeyboardPanelHost() {
        super(AppContext.get());
        column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        customizeBar = new LinearLayout(getContext());
        customizeBar.setOrientation(LinearLayout.VERTICAL);
        column.addView(customizeBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        barViewGroup = new FrameLayout(getContext());
        column.addView(barViewGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mainRow = new LinearLayout(getContext());
        mainRow.setOrientation(LinearLayout.HORIZONTAL);
        // Not aligned by baseline, which would measure the pages once with no width.
        mainRow.setBaselineAligned(false);
        mainContainer = new FrameLayout(getContext());
        mainContainer.setId(generateViewId());
        // The guide container lies over the main container, at its bounds.
        RelativeLayout pageArea = new RelativeLayout(getContext());
        pageArea.addView(mainContainer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FrameLayout guideContainer = new FrameLayout(getContext());
        guideContainer.setId(R.id.g5);
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        guideParams.addRule(RelativeLayout.ALIGN_TOP, mainContainer.getId());
        guideParams.addRule(RelativeLayout.ALIGN_BOTTOM, mainContainer.getId());
        pageArea.addView(guideContainer, guideParams);
        mainRow.addView(pageArea, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        column.addView(mainRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        barBottomView = new KBImageView(getContext());
        barBottomView.setVisibility(GONE);
        column.addView(barBottomView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The bars and pages give the host its height; the background only fills it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(column, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(column.getMeasuredWidth(), widthMeasureSpec), column.getMeasuredHeight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != column && child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    /** Where the one-hand menu sits: 0 left, 1 right (preference KeyboardOneHandMenuPosition). */
    public static int getOneHandMenuPosition() {
        return PreferenceStore.getInstance().getInt("KeyboardOneHandMenuPosition", 0);
    }

    /** The background fills the whole host, behind the bars and pages. */
    public void setBackgroundView(View backgroundView) {
        addView(backgroundView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setThemeBackgroundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    public void setOneHandMenuView(View menuView) {
        if (oneHandMenuView != null) {
            mainRow.removeView(oneHandMenuView);
        }
        oneHandMenuView = menuView;
        updateMenuPosition();
    }

    /** Puts the one-hand menu on the side menuPosition names; it shows only in one-hand mode. */
    public void updateMenuPosition() {
        if (oneHandMenuView == null) {
            return;
        }
        oneHandMenuView.setVisibility(DeviceChecker.isOneHandModeOn() ? VISIBLE : GONE);
        mainRow.removeView(oneHandMenuView);
        // The menu takes the one-hand panel width; the main container (weight 1) the rest.
        mainRow.addView(oneHandMenuView, menuPosition == 0 ? 0 : mainRow.getChildCount(),
                new LinearLayout.LayoutParams(DeviceChecker.getOneHandPanelWidth(), LayoutParams.MATCH_PARENT));
    }

    public void setWebHistoryView(View historyView) {
        webHistoryView = historyView;
    }

    /** Shows the keyboard page with the web search history above it (in the customize bar, off the keys). */
    public void showWebSearchMode() {
        backToKeyboard();
        if (webHistoryView != null && webHistoryView.getParent() != customizeBar) {
            detach(webHistoryView);
            customizeBar.addView(webHistoryView);
        }
    }

    public void setBarView(View barView) {
        if (this.barView != null) {
            barViewGroup.removeView(this.barView);
        }
        this.barView = barView;
        barViewGroup.addView(barView);
    }

    public View getBarView() {
        return barView;
    }

    /** The strip under the pages, drawn like the function bar. */
    public KBImageView getBarBottomView() {
        return barBottomView;
    }

    public ViewGroup getBarViewGroup() {
        return barViewGroup;
    }

    @Override
    public void setBarVisibility(int visibility) {
        barViewGroup.setVisibility(visibility);
    }

    public ViewGroup getMainContainer() {
        return mainContainer;
    }

    public ViewGroup getCustomizeBar() {
        return customizeBar;
    }

    public BasePage getCurrentPanel() {
        return currentPanel;
    }

    public BasePage getKeyboardPanel() {
        return keyboardPanel;
    }

    /** Whether the web search's own input shows over the keyboard page (showWebSearchMode). */
    public boolean isKeyboardShown() {
        return webHistoryView != null && webHistoryView.getParent() == customizeBar;
    }

    /** Makes the page of this class the keyboard page, with the given view (e.g. the keyboard). */
    public void attachKeyboardPanel(Class<? extends BasePage> panelClass, View view) {
        BasePage page = obtain(panelClass);
        if (page.getContentView() != view) {
            mainContainer.removeView(page.getContentView());
            page.setContentView(view);
            created.remove(page);
        }
        keyboardPanel = page;
    }

    public void switchToPanel(Class<? extends BasePage> panelClass) {
        showPanel(panelClass);
    }

    @Override
    public void showPanel(Class<? extends BasePage> panelClass) {
        openPanelWithOptions(panelClass, false, 0, null);
    }

    public void openPanel(Class<? extends BasePage> panelClass, Bundle extras) {
        showChildPanel(panelClass, extras);
    }

    /**
     * Shows a page: over the current one when asChild (back returns to it), else in place of
     * every open page.
     */
    public void openPanelWithOptions(Class<? extends BasePage> panelClass, boolean asChild, int reason, Bundle extras) {
        BasePage page = obtain(panelClass);
        if (asChild) {
            if (currentPanel != null && currentPanel != page) {
                hidePage(currentPanel, 1);
                backStack.add(currentPanel);
            }
        } else {
            closePanels();
        }
        showPage(page, reason, extras);
    }

    @Override
    public void showChildPanel(Class<? extends BasePage> panelClass, Bundle extras) {
        openPanelWithOptions(panelClass, true, 0, extras);
    }

    /** Closes the current page and shows the one it covered, else the keyboard. */
    public void goBack() {
        if (backStack.isEmpty()) {
            backToKeyboard();
            return;
        }
        if (currentPanel != null) {
            hidePage(currentPanel, 0);
        }
        showPage(backStack.remove(backStack.size() - 1), 1, null);
    }

    @Override
    public void backToKeyboard() {
        closePanels();
        if (keyboardPanel != null) {
            showPage(keyboardPanel, 0, null);
        }
    }

    /** Closes every open page; nothing shows until the next page is shown. */
    public void closePanels() {
        if (currentPanel != null) {
            hidePage(currentPanel, 0);
        }
        for (int i = backStack.size() - 1; i >= 0; i--) {
            backStack.get(i).onHide(0);
        }
        backStack.clear();
        currentPanel = null;
    }

    /** Shows the keyboard page again when no page shows, and the one-hand menu as the mode says. */
    public void refresh() {
        updateMenuPosition();
        if (currentPanel == null && keyboardPanel != null) {
            showPage(keyboardPanel, 0, null);
        }
    }

    /** Closes and destroys every page. */
    public void release() {
        closePanels();
        for (BasePage page : pages.values()) {
            page.onDestroy();
        }
        pages.clear();
        created.clear();
        keyboardPanel = null;
        mainContainer.removeAllViews();
        if (extraPanel != null) {
            extraPanel.dismiss();
            extraPanel = null;
        }
    }

    private BasePage obtain(Class<? extends BasePage> panelClass) {
        BasePage page = pages.get(panelClass);
        if (page == null) {
            try {
                Constructor<? extends BasePage> constructor = panelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                page = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't create panel " + panelClass.getName(), e);
            }
            page.panelHost = this;
            pages.put(panelClass, page);
        }
        return page;
    }

    private void showPage(BasePage page, int reason, Bundle extras) {
        if (extras != null) {
            page.extras = extras;
        }
        if (created.add(page)) {
            View view = page.createView();
            if (view != null) {
                page.setContentView(view);
            }
        }
        View content = page.getContentView();
        if (content != null && content.getParent() != mainContainer) {
            detach(content);
            // Other pages get the keyboard's size: lists in them measure their cells against it.
            if (page == keyboardPanel) {
                mainContainer.addView(content);
            } else {
                mainContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, DeviceChecker.getKeyboardHeight(getResources())));
            }
        }
        currentPanel = page;
        page.onShow(reason);
    }

    private void hidePage(BasePage page, int reason) {
        page.onHide(reason);
        View content = page.getContentView();
        if (content != null) {
            mainContainer.removeView(content);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
