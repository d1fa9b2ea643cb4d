package com.galbevio.emoji;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Locale;

/**
 * Row of LanguageSettingsActivity's enabled-languages list: the tick marks the current language
 * (a tap on the row makes it current), the layout label opens the layout dialog and the delete
 * icon asks to remove the language.
 */
public final class SelectedLanguageItem extends LanguageItem {

    public interface SelectedItemListener {
        void onSelectedItemRemoveRequested(SelectedLanguageItem item);

        void onCurrentSelectionChanged(SelectedLanguageItem item);

        void onKeyboardLayoutRequested(SelectedLanguageItem item);
    }

    private final RadioButton tickView;
    private final TextView layoutView;
    private SelectedItemListener listener;
    private String kbdLayout = "";

    public SelectedLanguageItem(Context context) {
        super(context);
        int padding = getPaddingLeft();
        tickView = new RadioButton(context);
        tickView.setClickable(false);
        addView(tickView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        layoutView = new TextView(context);
        layoutView.setPadding(padding, padding, padding, padding);
        addView(layoutView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView removeView = new ImageView(context);
        removeView.setImageResource(android.R.drawable.ic_menu_delete);
        addView(removeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !tickView.isChecked()) {
                    listener.onCurrentSelectionChanged(SelectedLanguageItem.this);
                }
            }
        });
        layoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onKeyboardLayoutRequested(SelectedLanguageItem.this);
                }
            }
        });
        removeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectedItemRemoveRequested(SelectedLanguageItem.this);
                }
            }
        });
    }

    public void setListener(SelectedItemListener listener) {
        this.listener = listener;
    }

    public String getKBDLayout() {
        return kbdLayout;
    }

    public void setKBDLayout(String layout) {
        this.kbdLayout = layout;
        layoutView.setText(layout.toUpperCase(Locale.ROOT));
    }

    public void setTick(boolean ticked) {
        tickView.setChecked(ticked);
    }
}
