package com.galbevio.emoji;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs a task once, just before the view is next drawn, then removes itself. If the view is
 * detached first, the listener is removed without running the task.
 */
final class PreDrawHelper implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    private final View view;
    private ViewTreeObserver observer;
    private final Runnable task;

    private PreDrawHelper(View view, Runnable task) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.task = task;
    }

    static PreDrawHelper runWhenReady(View view, Runnable task) {
        PreDrawHelper helper = new PreDrawHelper(view, task);
        view.getViewTreeObserver().addOnPreDrawListener(helper);
        view.addOnAttachStateChangeListener(helper);
        return helper;
    }

    @Override
    public boolean onPreDraw() {
        removeListener();
        task.run();
        return true;
    }

    private void removeListener() {
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        observer = v.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        removeListener();
    }
}
