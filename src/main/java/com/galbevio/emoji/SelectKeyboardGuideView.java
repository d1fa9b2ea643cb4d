/*
 * Builds a guide overlay by inflating layout k9 into itself, setting the launcher icon and text
 * r1, and looping a Lottie animation. The mode passed at construction picks the look:
 * MODE_SELECT_KEYBOARD loads another animation, moves and narrows it, and hides the logo. Key and
 * touch events that reach this view first remove any toast from ToastManager and then take the
 * normal path.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public final class SelectKeyboardGuideView extends RelativeLayout {
    public static int MODE_DEFAULT = 1;
    public static int MODE_SELECT_KEYBOARD = 2;

    /**
     * Read only in the constructor, so changing the look means building a new view.
     */
    private final int mode;

    public SelectKeyboardGuideView(Context context, int mode) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.k9, this);
        this.mode = mode;

        ImageView logoView = findViewById(R.id.bd);
        logoView.setImageResource(R.mipmap.ic_launcher);

        TextView textView = findViewById(R.id.be);
        textView.setText(R.string.r1);
        LottieAnimationView lottieView = findViewById(R.id.uy);
        if (this.mode == MODE_SELECT_KEYBOARD) {
            lottieView.setAnimation("lottie/selectkeyboard/data.json");
            lottieView.setImageAssetsFolder("lottie/selectkeyboard/images");
            RelativeLayout.LayoutParams lottieViewLayout = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
            lottieViewLayout.addRule(RelativeLayout.ALIGN_LEFT, R.id.cx);
            // An anchor of 0 removes the rule, so the view is no longer tied to a right edge and
            // the 80dp width set next applies from the left edge of cx.
            lottieViewLayout.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            lottieViewLayout.width = ScreenUtils2.dpToPx(80);
            lottieView.setLayoutParams(lottieViewLayout);
            // INVISIBLE keeps the logo's space, so views placed relative to it stay where they
            // are.
            logoView.setVisibility(INVISIBLE);
        }
        lottieView.playAnimation();
        // 无限循环播放
        lottieView.setRepeatCount(-1);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ToastManager.getInstance().removeToastView();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs for every dispatched touch before children see it, and onTouchEvent does it
        // again when no child consumes the event.
        ToastManager.getInstance().removeToastView();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ToastManager.getInstance().removeToastView();
        return super.onTouchEvent(event);
    }

    public void setDescText(CharSequence text) {
        TextView textView = findViewById(R.id.i0);
        textView.setText(text);
    }

    public void setParams(ViewGroup.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
    }
}
