package com.galbevio.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerio.inputmethod.uimodules.ui.emoticon.HSEmoticonActionBar;

import java.util.Map;

/**
 * The emoticon page of the keyboard: the emoji, GIF, text and facemoji pages over the emoticon bar. The bar's
 * tabs switch the pages here; the page shown is remembered as the last panel and shown again next
 * time; "ABC" goes back to the letters.
 */
public final class EmoticonPanel extends BasePage implements BasePage.PanelActionListener {
    private HSEmoticonActionBar actionBar;
    private final KeyboardPanelHost pages = new KeyboardPanelHost();

    @Override
    public View createView() {
        View root = LayoutInflater.from(context).inflate(R.layout.emoticon_panel, null);
        ((ViewGroup) root.findViewById(R.id.emoticon_panel_container)).addView(pages);
        actionBar = root.findViewById(R.id.emoticon_action_bar);
        actionBar.setContainerListener(this);
        return root;
    }

    @Override
    public boolean onShow(int reason) {
        actionBar.setKeyboardPanelActionListener(panelHost);
        Class panelClass = actionBar.panelClassesByTag.get(HSEmoticonActionBar.getLastPanelName());
        showPanel(panelClass != null ? panelClass : EmojiPanel.class);
        return super.onShow(reason);
    }

    @Override
    public boolean onHide(int reason) {
        pages.closePanels();
        return super.onHide(reason);
    }

    @Override
    public void onDestroy() {
        pages.release();
        super.onDestroy();
    }

    /** Shows the page of the bar's tab at index (0 emoji, 1 GIF, 2 text, 3 facemoji). */
    public void setCurrentTab(int index) {
        for (int i = 0, tab = 0; i < actionBar.getChildCount(); i++) {
            View child = actionBar.getChildAt(i);
            Object name = child instanceof ViewGroup ? ((ViewGroup) child).getChildAt(0).getTag() : null;
            if (name instanceof String && tab++ == index) {
                showPanel(actionBar.panelClassesByTag.get(name));
                return;
            }
        }
    }

    @Override
    public void showPanel(Class<? extends BasePage> panelClass) {
        pages.showPanel(panelClass);
        for (Map.Entry<String, Class> tab : actionBar.panelClassesByTag.entrySet()) {
            if (tab.getValue() == panelClass) {
                HSEmoticonActionBar.setLastPanelName(tab.getKey());
            }
        }
        for (Map.Entry<Class, View> tab : actionBar.tabViews.entrySet()) {
            tab.getValue().setSelected(tab.getKey() == panelClass);
        }
    }

    @Override
    public void showChildPanel(Class<? extends BasePage> panelClass, Bundle extras) {
        panelHost.showChildPanel(panelClass, extras);
    }

    @Override
    public void backToKeyboard() {
        panelHost.backToKeyboard();
    }

    @Override
    public void setBarVisibility(int visibility) {
        panelHost.setBarVisibility(visibility);
    }
}
