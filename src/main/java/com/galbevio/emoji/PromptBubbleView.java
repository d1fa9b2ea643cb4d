package com.galbevio.emoji;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The theme picker's one-time tip: an arrow over a text body, placed by ThemeSelectPanel under the
 * row it points at. It bounces (animatorSet) and, message 1, bounces again every 2 s until it is
 * tapped or dismissed.
 */
public final class PromptBubbleView extends LinearLayout {
    public ThemeSelectPanel owner;
    public final View arrowView;
    public final LinearLayout bodyView;
    public final TextView textView;
    public int arrowCenterX;
    public AnimatorSet animatorSet;
    public boolean hidden;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !hidden && animatorSet != null) {
                animatorSet.start();
            }
        }
    };

    public PromptBubbleView(Context context, ThemeSelectPanel owner) {
        super(context);
        this.owner = owner;
        setOrientation(VERTICAL);
        int color = Color.parseColor("#ff4a90e2");
        int unit = DensityUtils.dpToPx(context, 6.0F);
        arrowView = new View(context);
        arrowView.setBackgroundColor(color);
        addView(arrowView, new LayoutParams(unit * 2, unit));
        bodyView = new LinearLayout(context);
        bodyView.setBackgroundColor(color);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(unit * 2, unit, unit * 2, unit);
        bodyView.addView(textView);
        addView(bodyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPromptText(String text) {
        textView.setText(text);
    }

    /** Hides the bubble and stops its bouncing. */
    public void dismiss() {
        hidden = true;
        handler.removeMessages(1);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        setVisibility(GONE);
    }
}
