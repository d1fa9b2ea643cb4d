package com.galbevio.emoji;

import android.content.Context;
import android.view.View;

/** Row of LanguageSettingsActivity's available-languages list: a tap adds the language. */
public final class AvailableLanguageItem extends LanguageItem {

    public interface AvailableItemListener {
        void onAvailableItemClicked(AvailableLanguageItem item);
    }

    private AvailableItemListener listener;

    public AvailableLanguageItem(Context context, byte unused) {
        super(context);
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

    public void setListener(AvailableItemListener listener) {
        this.listener = listener;
    }
}
