/*
 * Inflates a layout with three text views and colors them by theme: pure white text and one
 * background drawable when the white theme is off, a shared color resource and another drawable
 * when it is on. Only the title view gets the background and the click listener.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ActionButtonView extends LinearLayout {
    /**
     * Kept as a field because it is the only child used after construction, by
     * setButtonClickListener.
     */
    private TextView titleView;

    public ActionButtonView(final Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.l5, this);
        final TextView gifView = findViewById(R.id.a8x);
        final TextView dollarView = findViewById(R.id.cn);
        titleView = findViewById(R.id.nt);
        int drawables;
        if(!WhiteThemeChecker.isWhiteTheme()) {
            gifView.setTextColor(0xffffffff);
            dollarView.setTextColor(0xffffffff);
            titleView.setTextColor(0xffffffff);
            drawables = R.drawable.im;
        }else{
            gifView.setTextColor(AppContext.getContext().getResources().getColor(R.color.nk));
            dollarView.setTextColor(AppContext.getContext().getResources().getColor(R.color.nk));
            titleView.setTextColor(AppContext.getContext().getResources().getColor(R.color.nk));
            drawables = R.drawable.in;
        }
        titleView.setBackgroundResource(drawables);
    }

    public final void setButtonClickListener(final View.OnClickListener onClickListener) {
        titleView.setOnClickListener(onClickListener);
    }
}
