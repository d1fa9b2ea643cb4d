/*
 * Builds and releases the keyboard panel host that displays SearchResultPanel. createPanel
 * discards any earlier host, then creates a new one with the theme background and the history
 * view. It attaches the search panel, switches to it and returns the host.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.view.View;

public class WebSearchController {

    private KeyboardPanelHost panel;



    public WebSearchController() {

    }

    public void reset() {
    }

    public View createPanel(View triggerView) {
        // Releasing first keeps at most one host alive through this controller.
        releasePanel();
        panel = new KeyboardPanelHost();
        final Bitmap background = ThemeManager2.loadThemeBitmap("keyboard_bg.jpg", ThemeProvider.getInstance());
        panel.setThemeBackgroundBitmap(background);

        View historyView = WebSearchManager.getInstance().getHistoryView();
        panel.setWebHistoryView(historyView);

        panel.attachKeyboardPanel(SearchResultPanel.class, triggerView);
        panel.switchToPanel(SearchResultPanel.class);
        return panel;
    }

    public void hidePanel() {
        panel.closePanels();
    }

    public void releasePanel() {
        if (panel != null) {
            panel.release();
            panel = null;
        }
    }

}
