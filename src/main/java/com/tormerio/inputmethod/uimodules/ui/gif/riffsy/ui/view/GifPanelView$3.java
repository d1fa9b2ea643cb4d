package com.tormerio.inputmethod.uimodules.ui.gif.riffsy.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the panel's hidden tab indicator when its slide-in starts. */
public final class GifPanelView$3 extends AnimatorListenerAdapter {
    private final GifPanelView panelView;

    public GifPanelView$3(GifPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        panelView.tabIndicator.setVisibility(View.VISIBLE);
    }
}
