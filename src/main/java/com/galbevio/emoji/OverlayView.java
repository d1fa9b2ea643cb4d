package com.galbevio.emoji;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.TimerTask;

/** The floating view OverlayManager puts in a window: a background, an icon and the content. */
public final class OverlayView extends FrameLayout {
    public final View backgroundView;
    public final ImageView iconView;
    public final FrameLayout contentView;
    public TimerTask autoDismissTask;
    public Animator showAnimator;
    public Animator hideAnimator;
    public Animator pulseAnimator;
    public Animator scaleAnimator;
    public Animator fadeAnimator;

    public OverlayView(Context context) {
        super(context);
        backgroundView = new View(context);
        iconView = new ImageView(context);
        contentView = new FrameLayout(context);
        addView(backgroundView);
        addView(iconView);
        addView(contentView);
    }
}
