package com.galbevio.emoji;

import android.view.View;
import android.widget.TextView;

/**
 * Shows the fill view when the text takes fewer than three lines. Before layout
 * the line count is 0.
 */
public final class LineCountRunnable implements Runnable {
    final TextView textView;
    final NativeAdView adView;

    public LineCountRunnable(TextView textView, NativeAdView nativeAdView) {
        this.textView = textView;
        this.adView = nativeAdView;
    }

    public final void run() {
        if (this.textView.getLineCount() < 3) {
            this.adView.findViewById(R.id.above_action_fill_view).setVisibility(View.VISIBLE);
        }
    }
}
