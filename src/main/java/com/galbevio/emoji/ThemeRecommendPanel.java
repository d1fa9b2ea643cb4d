/*
 * Builds a theme panel with the base flag set to false and appends a text-item delegate and then a
 * title delegate to stepChain.
 */
package com.galbevio.emoji;

import android.app.Activity;

public final class ThemeRecommendPanel extends ThemePanelBase {

    public ThemeRecommendPanel(Activity activity, ThemePanelBase.ThemePanelListener listener) {
        super(activity, listener, false);
        stepChain.addDelegate(new TextItemDelegate())
            .addDelegate(new TitleDelegate());
    }
}
