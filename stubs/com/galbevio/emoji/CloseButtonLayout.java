// Stand-in for display.io SDK 2.0 (its interstitial container, flattened into this package as
// CloseButtonLayout): the creative centred in a root layout, and a close button that appears when its
// countdown ends.
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class CloseButtonLayout {
    public interface CloseClickListener {
        void onClose();
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public interface ReadyListener {
        void onReady();
    }

    private final Context context;
    private final Map<String, Object> options = new HashMap<>();
    public RelativeLayout rootLayout;
    public FrameLayout contentView;
    public RelativeLayout closeContainer;
    public CountDownTimer countdownTimer;
    public int remainingSeconds;
    public Runnable closeDelayRunnable;
    public CloseClickListener closeListener;
    public AnimationEndListener animationEndListener;
    public ReadyListener readyListener;

    public CloseButtonLayout(Context context) {
        this.context = context;
    }

    public void setBoolean(String name, Boolean value) {
        options.put(name, value);
    }

    public void setInt(String name, int value) {
        options.put(name, value);
    }

    public int pxToDp(int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public void setupLayout() {
        rootLayout = new RelativeLayout(context);
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        ViewGroup.LayoutParams size = contentView.getLayoutParams();
        RelativeLayout.LayoutParams centred = new RelativeLayout.LayoutParams(
                size != null && size.width > 0 ? size.width : ViewGroup.LayoutParams.MATCH_PARENT,
                size != null && size.height > 0 ? size.height : ViewGroup.LayoutParams.MATCH_PARENT);
        centred.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(contentView, centred);
        if (Boolean.TRUE.equals(options.get("closeButton"))) {
            closeContainer = new RelativeLayout(context);
            TextView close = new TextView(context);
            close.setText("\u00d7");
            close.setTextColor(Color.WHITE);
            close.setGravity(Gravity.CENTER);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
            });
            closeContainer.addView(close, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            closeContainer.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams corner = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            corner.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            corner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rootLayout.addView(closeContainer, corner);
        }
        closeDelayRunnable = new Runnable() {
            @Override
            public void run() {
                if (closeContainer != null) {
                    closeContainer.setVisibility(View.VISIBLE);
                }
                if (readyListener != null) {
                    readyListener.onReady();
                }
            }
        };
        Object delay = options.get("closeButtonDelay");
        int delayMillis = delay instanceof Integer ? (Integer) delay : 0;
        remainingSeconds = delayMillis / 1000;
        setupCountdown(delayMillis);
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }
            }
        });
    }

    /** A countdown (not yet started) that shows the close button when it ends. */
    public void setupCountdown(long millis) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = (int) Math.ceil(millisUntilFinished / 1000.0);
            }

            @Override
            public void onFinish() {
                remainingSeconds = 0;
                if (rootLayout != null) {
                    rootLayout.post(closeDelayRunnable);
                }
            }
        };
    }

    public void release() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (rootLayout != null) {
            rootLayout.removeCallbacks(closeDelayRunnable);
            rootLayout.removeAllViews();
        }
        if (contentView != null) {
            contentView.removeAllViews();
            contentView = null;
        }
    }
}
