/*
 * Page controller that owns the GIF panel view for its lifetime. The constructor registers for the
 * hide-window event. createView inflates the panel and wires it to the panel host. onShow
 * reselects the reactions tab and slides the tab indicator in, and onDestroy unregisters the
 * receiver and releases the panel helper. createView must run before onShow, which reads panelView
 * without a null check.
 */
package com.galbevio.emoji;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;

import com.tormerio.inputmethod.uimodules.ui.gif.riffsy.ui.view.GifPanelView;

public final class GifPanelController extends BasePage {
    private GifPanelView panelView;
    /**
     * Tells the panel when the keyboard window hides. It is registered in the constructor and
     * unregistered in onDestroy().
     */
    private final Receiver hideReceiver = new Receiver() {
        @Override
        public final void onReceive(String action, EventMessage message) {
            if (GifPanelController.this.panelView != null)
                GifPanelController.this.panelView.onWindowHidden();
        }
    };

    public GifPanelController() {
        EventBus.register("hs.inputmethod.framework.api.HIDE_WINDOW", hideReceiver);
    }

    @Override
    public final View createView() {
        panelView = (GifPanelView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.k0, null);
        setContentView(panelView);
        panelView.setOnPanelActionListener(panelHost);
        return panelView;
    }

    @Override
    public final boolean onShow(final int animStyle) {
        GifPanelView panelView = this.panelView;
        // An empty adapter just selects the reactions tab. A filled adapter on another tab first
        // flags refreshing and shows the loading view. A filled adapter already on reactions is
        // left as it is.
        if (panelView.adapter.getItemCount() == 0) {
            panelView.tabController.selectTab("gif_tab_reactions", "gif_tab_explore");
        } else if (panelView.adapter.getItemCount() > 0 && !panelView.currentTab.tag.equals("gif_tab_reactions")) {
            panelView.refreshing = true;
            panelView.loadingView.setVisibility(View.VISIBLE);
            panelView.tabController.selectTab("gif_tab_reactions", "gif_tab_explore");
        }
        // The indicator is hidden, then after 400 ms it slides from 100 px to 0 over 100 ms, with
        // TabIndicatorShower listening to the animation.
        panelView.tabIndicator.setVisibility(View.INVISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView.tabIndicator, "translationX", 100, 0);
        animator.setStartDelay(400);
        animator.addListener(new GifPanelView.TabIndicatorShower(panelView));
        animator.setDuration(100).start();
        return super.onShow(animStyle);
    }

    @Override
    public final void onDestroy() {
        EventBus.unregister(hideReceiver);
        if (panelView != null) {
            panelView.panelHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onHide(final int animStyle) {
        return super.onHide(animStyle);
    }
}
