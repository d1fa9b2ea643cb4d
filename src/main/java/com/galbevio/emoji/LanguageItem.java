package com.galbevio.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of LanguageSettingsActivity's language lists: its title, its subtype and its list's segment. */
public abstract class LanguageItem extends LinearLayout {

    final TextView titleView;
    private ImeSubtypeItem imeSubtypeListItem;
    private View segmentView;

    /** Lays out the row; the subclass places titleView among its own views. */
    LanguageItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtils.dpToPx(context, 52));
        int padding = DensityUtils.dpToPx(context, 16);
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextSize(16);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public ImeSubtypeItem getImeSubtypeListItem() {
        return imeSubtypeListItem;
    }

    public void setImeSubtypeListItem(ImeSubtypeItem item) {
        this.imeSubtypeListItem = item;
    }

    public View getSegmentView() {
        return segmentView;
    }

    public void setSegmentView(View segmentView) {
        this.segmentView = segmentView;
    }

    public String getLocale() {
        return imeSubtypeListItem.subtype.getLocale();
    }
}
