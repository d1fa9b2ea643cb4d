/*
 * Panel page that takes over the host's function bar. createView stores the bar, sets its setting
 * button type and inflates the page layout. onShow then makes the font store button hide the
 * keyboard and remove the plus view, and relies on createView having stored the bar first.
 */
package com.galbevio.emoji;

import android.view.View;

import com.tormerio.inputmethod.uimodules.BaseFunctionBar;
import com.tormerio.inputmethod.uimodules.stickerplus.PlusButton;

public class PlusBarPanel extends BasePage {

    private BaseFunctionBar functionBar;

    /**
     * The clicked view is cast to PlusButton, so the font store button has to be one.
     */
    private static void onPlusButtonClick(View view) {
        ImeHelper.hideKeyboard();
        ((PlusButton) view).removePlusView();
    }

    @Override
    public final View createView() {
        functionBar = (BaseFunctionBar) panelHost.getBarView();
        functionBar.setSettingButtonType(4);
        return View.inflate(context, R.layout.j_, null);
    }

    @Override
    public final boolean onShow(int i) {
        functionBar.getFontStoreButton().setOnClickListener(PlusBarPanel::onPlusButtonClick);
        return super.onShow(i);
    }

    @Override
    public final boolean onHide(int i) {
        return super.onHide(i);
    }
}
