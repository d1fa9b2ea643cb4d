package com.galbevio.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Row of LanguageSettingsActivity's available-languages list: a tap adds the language. */
public final class AvailableLanguageItem extends LinearLayout {

    public interface AvailableItemListener {
        void onAvailableItemClicked(AvailableLanguageItem item);
    }

    private final TextView titleView;
    private AvailableItemListener listener;
    private ImeSubtypeItem imeSubtypeListItem;
    private View segmentView;

    public AvailableLanguageItem(Context context, byte unused) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtils.dpToPx(context, 52));
        int padding = DensityUtils.dpToPx(context, 16);
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        android.widget.ImageView addView = new android.widget.ImageView(context);
        addView.setImageResource(android.R.drawable.ic_input_add);
        addView(addView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvailableItemClicked(AvailableLanguageItem.this);
                }
            }
        });
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setListener(AvailableItemListener listener) {
        this.listener = listener;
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
