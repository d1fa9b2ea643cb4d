/*
 * Base for edit features shown as a pair of bottom bars: a main bar with two action icons and a
 * title, and an edit bar that starts hidden. show() inflates both bars and adds them to
 * bottomContainer. One main-bar handler only resets the view provider; the other commits the
 * editor first. Both handlers do nothing while active is false. The edit bar's icon slides that
 * bar away and swaps back to the main bar.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class SlidingFeaturePanel extends BaseEditController {
    RelativeLayout mainView;
    RelativeLayout editView;

    public SlidingFeaturePanel(final Activity context, final Bundle args) {
        super(context, args);
    }

    /**
     * Apply path. Subclasses can override createContainer to change what applying does.
     */
    private void onApplyClick(final View v) {
        if (active) {
            createContainer();
        }
    }

    private void onCloseClick(final View v) {
        if (active) {
            closeFeature();
        }
    }

    /**
     * Any running animation on the edit view is cleared, so this slide starts from the view's
     * resting place.
     */
    private void slideEditOut(final View v) {
        this.editView.clearAnimation();

        // Slides the edit view down by its own height, then swaps back to the main view.
        final TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        translateAnimation.setDuration(200L);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(final Animation animation) {
                SlidingFeaturePanel.this.mainView.setVisibility(View.VISIBLE);
                SlidingFeaturePanel.this.editView.setVisibility(View.GONE);
                // Runs after the swap, so onDone sees the main bar visible.
                SlidingFeaturePanel.this.viewProvider.onDone();
            }

            @Override
            public final void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public final void onAnimationStart(final Animation animation) {
            }
        });

        this.editView.startAnimation(translateAnimation);
    }

    private void closeFeature() {
        this.viewProvider.onReset();
    }

    @Override
    public void show() {
        super.show();

        // Both bars are inflated without a parent and are attached to bottomContainer further
        // down.
        this.editView = (RelativeLayout) View.inflate(this.context, R.layout.jv, null);
        ((ImageView) this.editView.findViewById(R.id.ol)).setOnClickListener(v -> slideEditOut(v));

        this.mainView = (RelativeLayout) View.inflate(this.context, R.layout.ju, null);
        final ImageView imageView = this.mainView.findViewById(R.id.m_);
        final ImageView imageView2 = this.mainView.findViewById(R.id.a8i);
        final TextView titleTextView = this.mainView.findViewById(R.id.jb);
        ((ImageView) this.mainView.findViewById(R.id.o9)).setVisibility(View.INVISIBLE);

        imageView.setOnClickListener(v -> onCloseClick(v));
        imageView2.setOnClickListener(v -> onApplyClick(v));
        titleTextView.setText(MenuTitleResolver.getMenuTitleRes(this.controllerName));

        // Index 0 puts the main bar first among bottomContainer's children. The edit bar is
        // appended after it and added as GONE.
        this.bottomContainer.addView(this.mainView, 0);
        this.mainView.setVisibility(View.VISIBLE);
        this.bottomContainer.addView(this.editView);
        this.editView.setVisibility(View.GONE);
    }

    @Override
    public final boolean isActive() {
        // Calling this resets the view provider through closeFeature, then reports true.
        this.closeFeature();
        return true;
    }

    @Override
    protected final boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected final boolean shouldShowBack() {
        return false;
    }

    /**
     * The editor commit comes first, then the event is logged with this controller's name, then
     * the provider is reset.
     */
    protected void createContainer() {
        this.editor.commit();
        EventLogger2.logEvent("edit_feature_applied", "feature", this.controllerName);
        this.viewProvider.onReset();
    }
}
