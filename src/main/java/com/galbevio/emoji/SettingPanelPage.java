/*
 * A page that hosts a settings panel, inflated on first use, and swaps it with the emoji panel.
 * Showing it marks the panel as shown on the keyboard service for non-white themes, hides the
 * emoji panel and sets the bar's setting button to type 2. Hiding with type 1 only takes the panel
 * out of layout, while any other type undoes all of that. onDestroy unregisters the panel's
 * receiver, drops pending timeout messages and cancels a running geocode task. createView must run
 * before onShow, onHide or onDestroy, because those use settingPanel without a null check.
 */
package com.galbevio.emoji;

import android.view.View;

import com.tormerio.inputmethod.uimodules.BaseFunctionBar;
import com.tormerio.inputmethod.uimodules.settings.HSSettingPanelView;

public class SettingPanelPage extends BasePage {
    private HSSettingPanelView settingPanel;

    private void setButtonType(boolean isSettingPanel) {
        ((BaseFunctionBar) panelHost.getBarView()).setSettingButtonType(isSettingPanel ? 2 : 1);
    }

    @Override public final View createView() {
        if (settingPanel == null) {
            settingPanel = (HSSettingPanelView) View.inflate(AppContext.getContext(), R.layout.jd, null);
            settingPanel.setPanelActionListener(panelHost);
        }
        return settingPanel;
    }

    @Override public final boolean onShow(int type) {
        if (!WhiteThemeChecker.isWhiteTheme()) {
            KeyboardService.getInstance().setSettingPanelShown(true);
        }
        settingPanel.setVisibility(View.VISIBLE);
        KeyboardManager.getInstance().emojiPanel.setVisibility(View.INVISIBLE);
        setButtonType(true);
        return super.onShow(type);
    }

    @Override public final void onDestroy() {
        EventBus.unregister(settingPanel.inputMethodReceiver);
        settingPanel.timeoutHandler.removeCallbacksAndMessages(null);
        if (settingPanel.geocodeTask != null) {
            settingPanel.geocodeTask.cancel(false);
            settingPanel.geocodeTask = null;
        }
        super.onDestroy();
    }

    @Override public final boolean onHide(int type) {
        if (type == 1) {
            settingPanel.setVisibility(View.GONE);
        } else {
            if (!WhiteThemeChecker.isWhiteTheme()) {
                KeyboardService.getInstance().setSettingPanelShown(false);
            }
            KeyboardManager.getInstance().emojiPanel.setVisibility(View.VISIBLE);
            setButtonType(false);
        }
        return super.onHide(type);
    }
}
