package com.galbevio.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A page the keyboard's {@link KeyboardPanelHost} shows in place of (or around) the keyboard:
 * settings, fonts, themes, emoticons, search. The host creates it, builds its view once with
 * {@link #createView()} (a page may instead install its view with setContentView and return
 * null), then calls onShow and onHide as it comes and goes, and onDestroy when the host is
 * released. Reasons: 0 opened or closed, 1 covered or uncovered by a child page.
 */
public abstract class BasePage {

    /** What a page's views ask of the host. */
    public interface PanelActionListener {
        /** Opens a page over the current one; back returns to the current one. */
        void showChildPanel(Class<? extends BasePage> panelClass, Bundle extras);

        /** Switches to a page, closing the others. */
        void showPanel(Class<? extends BasePage> panelClass);

        /** Closes every page and shows the keyboard. */
        void backToKeyboard();

        void setBarVisibility(int visibility);
    }

    protected final Context context = AppContext.getContext();
    protected KeyboardPanelHost panelHost;
    protected Bundle extras;
    private View contentView;

    public abstract View createView();

    public boolean onShow(int reason) {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    public boolean onHide(int reason) {
        return true;
    }

    public void onDestroy() {
    }

    /** Key events while the page shows; true when the page used it. */
    public boolean onKeyDown(int keyCode) {
        return false;
    }

    public boolean onKeyUp(int keyCode) {
        return false;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
