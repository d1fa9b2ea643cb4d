package com.galbevio.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Locale;

/**
 * Row of LanguageSettingsActivity's enabled-languages list: the tick marks the current language
 * (a tap on the row makes it current), the layout label opens the layout dialog and the delete
 * icon asks to remove the language.
 */
public final class SelectedLanguageItem extends LinearLayout {

    public interface SelectedItemListener {
        void onSelectedItemRemoveRequested(SelectedLanguageItem item);

        void onCurrentSelectionChanged(SelectedLanguageItem item);

        void onKeyboardLayoutRequested(SelectedLanguageItem item);
    }

    private final RadioButton tickView;
    private final TextView titleView;
    private final TextView layoutView;
    private SelectedItemListener listener;
    private ImeSubtypeItem imeSubtypeListItem;
    private View segmentView;
    private String kbdLayout = "";

    public SelectedLanguageItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtils.dpToPx(context, 52));
        int padding = DensityUtils.dpToPx(context, 16);
        setPadding(padding, 0, padding, 0);
        tickView = new RadioButton(context);
        tickView.setClickable(false);
        addView(tickView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(16);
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

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setListener(SelectedItemListener listener) {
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
