/*
 * Clears the given view's selected state whenever the popup reports that it was hidden.
 */
package com.galbevio.emoji;

import android.view.View;

public final class DeselectOnHideListener implements PopupUtils.OnHideListener {
    final View view;

    public DeselectOnHideListener(View view) {
        this.view = view;
    }

    @Override
    public final void onHide() {
        view.setSelected(false);
    }
}
