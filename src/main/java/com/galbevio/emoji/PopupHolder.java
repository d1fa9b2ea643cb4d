/*
 * Holds up to two popup windows, a main one and a secondary one, and lets callers check whether
 * each is showing and dismiss it.
 */
package com.galbevio.emoji;

import android.widget.PopupWindow;

/**
 *
 * PopupWindow(弹窗)
 * PopupWindow是android中的一种窗口, 有popupwindow的长宽属性，可以像对话框一样的在最上面。
 * 弹窗可实现下拉菜单，悬浮框如标题区的未开文本下拉列表框。它类似于一个提示框，常在按钮中使用，例如电话本中的拨打电话窗口。
 */
public final class PopupHolder {
    public PopupWindow mainPopup;

    public PopupWindow secondaryPopup;

    /**
     * 是否显示弹窗
     */
    public final boolean isMainPopupShowing() {
        return mainPopup != null && mainPopup.isShowing();
    }

    /**
     * 取消显示
     */
    public final void dismissMainPopup() {
        if (isMainPopupShowing()) {
            mainPopup.dismiss();
            // The field is cleared only after a dismiss, so a popup that exists but is not showing
            // stays in the field.
            mainPopup = null;
        }
    }

    public final boolean isSecondaryPopupShowing() {
        return this.secondaryPopup != null && secondaryPopup.isShowing();
    }

    public final void dismissSecondaryPopup() {
        if (isSecondaryPopupShowing()) {
            secondaryPopup.dismiss();
            this.secondaryPopup = null;
        }
    }
}
