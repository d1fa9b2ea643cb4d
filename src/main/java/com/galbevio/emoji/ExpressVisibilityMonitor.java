/*
 * Tracks whether an express ad view is really on screen and calls a listener each time that state
 * flips; the first check after start always reports. start hooks pre-draw, screen-change and
 * activity resume/pause events, and all of them funnel into notifyIfChanged. That method runs a
 * full reflective visibility check and then opens a 500 ms window. During the window, pre-draw
 * checks are only flagged and are replayed once when it closes. release removes the hooks and
 * resets the state so a later start behaves like the first.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

public final class ExpressVisibilityMonitor implements SystemBroadcastManager.ScreenListener {
    /**
     * Carries no value; lastVisible is updated before the call, so isVisible already returns the
     * new state inside it.
     */
    interface VisibilityListener {
        void onVisibilityChanged();
    }

    ExpressAd2 view;
    Activity activity;
    VisibilityListener listener;

    /**
     * The activity is resolved only here. If the view is not yet inside an activity context it
     * stays null, and every check then returns false.
     */
    ExpressVisibilityMonitor(ExpressAd2 view, VisibilityListener listener) {
        this.view = view;
        this.activity = findActivity(this.view);
        this.listener = listener;
    }

    /**
     * Unwraps the view's context chain looking for an Activity, and if none is found repeats the
     * search on the parent view. The climb ends when an Activity is found or when a parent that is
     * not a View stops it, which returns null.
     */
    static Activity findActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (view.getParent() != null && view.getParent() instanceof View) {
            return findActivity((View) view.getParent());
        }
        return null;
    }

    /**
     * -1: 初始无状态
     * 0:  不可见
     * 1:  可见
     */
    int lastVisible = -1;
    /**
     * Gates notifyIfChanged: start sets it and release clears it, so callbacks still queued after
     * release do nothing.
     */
    volatile boolean running = false;

    /**
     * 绘制前异步检查一次可见性,
     * 若延迟任务尚未结束则只标记为待检查
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // This Handler binds to the looper of the thread dispatching pre-draw, so the check
            // runs later rather than inside the draw dispatch.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if(delayedTask == null) {
                        notifyIfChanged();
                    } else {
                        pendingCheck = true;
                    }
                }
            });
            // 继续走后续流程
            return true;
        }
    };

    /**
     * Non-null while the 500 ms throttle window is open; its own task clears it when the window
     * ends.
     */
    AdTimer delayedTask;
    /**
     * Set by pre-draw checks that arrive during the window; causes one replay when the window
     * closes.
     */
    boolean pendingCheck;

    // 监听是否可见后，先加入一个PendingCheckTask，然后500ms后去执行，中间有新的check都不加入PendingCheckTask，过了500ms再次进行check
    private void notifyIfChanged() {
        if(running) {
            boolean visible = checkVisible2(view, activity);
            // Example: lastVisible 1 and visible false means 1 maps to true, the values differ, so
            // the listener fires and lastVisible becomes 0. The -1 case always fires, so the
            // initial state is reported.
            if(lastVisible == -1 || visible != (lastVisible == 1 ? true : false)) {
                Logger.debugTagged("ExpressVisibleChange", "Visible Change! Visible = " + visible);
                lastVisible = visible ? 1 : 0;
                listener.onVisibilityChanged();
            }
            // Each run restarts the window whether or not it notified, cancelling any earlier
            // timer so only one stays pending.
            if(delayedTask != null) {
                delayedTask.cancel();
            }
            delayedTask = new AdTimer();
            delayedTask.schedule(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so the replayed notifyIfChanged opens a fresh window of its
                    // own.
                    delayedTask = null;
                    if(pendingCheck) {
                        notifyIfChanged();
                        pendingCheck = false;
                    }
                }
            }, 500);
        }
    }

    // 收到广播后重新检查可见性
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyIfChanged();
        }
    };

    /**
     * Registered on the whole application, so every activity's events arrive; only resume and
     * pause of this view's own activity trigger a check.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if(activity == ExpressVisibilityMonitor.this.activity) {
                notifyIfChanged();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if(activity == ExpressVisibilityMonitor.this.activity) {
                notifyIfChanged();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Returns false at the first failed test, in this order: no activity, no root view, view not
     * VISIBLE, screen off, not attached, any ancestor View not VISIBLE, empty global visible rect.
     * If all of these pass, the answer is the activity's reflected mResumed flag. Each exit logs
     * its reason and the elapsed milliseconds.
     */
    static boolean checkVisible2(View view, Activity activity) {
        long time = System.currentTimeMillis();
        String reason;
        if(activity == null) {
            Logger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = false, reason = mActivity, time = " + (System.currentTimeMillis() - time));
            return false;
        }
        if(view.getRootView() == null) {
            Logger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getRootView, time = " + (System.currentTimeMillis() - time));
            return false;
        }
        if(view.getVisibility() != View.VISIBLE) {
            Logger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getVisibility, time = " + (System.currentTimeMillis() - time));
            return false;
        }
        // Defaults to off, so a failed PowerManager lookup makes the view count as not visible.
        boolean isScreenOn = false;
        try {
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            isScreenOn = pm.isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable e2) {
            }
        }
        if(!isScreenOn) {
            Logger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = false, reason = isScreenOn, time = " + (System.currentTimeMillis() - time));
            return false;
        }
        // Matches by name suffix over View's own declared fields; a non-null attach info means the
        // view is attached to a window. If no field matches or every read fails, the flag stays
        // false.
        Field[] fields = View.class.getDeclaredFields();
        boolean isAttachedToWindow = false;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().endsWith("mAttachInfo")) {
                fields[i].setAccessible(true);
                try {
                    if(fields[i].get(view) != null) {
                        isAttachedToWindow = true;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    try {
                        CrashReporter.getInstance().logException(e);
                    } catch (Throwable e2) {
                    }
                }
            }
        }
        if(!isAttachedToWindow) {
            Logger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = false, reason = isAttachedToWindow, time = " + (System.currentTimeMillis() - time));
            return false;
        }
        // Climbs the tree parent by parent. The loop ends only through a return: either at the
        // first invisible ancestor, or at the top, where the parent is null or not a View.
        View record = view;
        while (true) {
            if (!(record.getParent() != null && record.getParent() instanceof View)) {
                // A false result means no part of the view is on screen, for example because it is
                // clipped out or scrolled away.
                if (!view.getGlobalVisibleRect(new Rect())) {
                    Logger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getGlobalVisibleRect, time = " + (System.currentTimeMillis() - time));
                    return false;
                }
                // Returns on the first Activity field whose name ends in mResumed, and falls
                // through to false if none is found or every read fails.
                fields = Activity.class.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i].getName().endsWith("mResumed")) {
                        fields[i].setAccessible(true);
                        try {
                            boolean result = (Boolean) fields[i].get(activity);
                            Logger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = " + result + ", reason = mResumed, time = " + (System.currentTimeMillis() - time));
                            return result;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            try {
                                CrashReporter.getInstance().logException(e);
                            } catch (Throwable e2) {
                            }
                        }
                    }
                }
                Logger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = false" + " time = " + (System.currentTimeMillis() - time));
                return false;
            } else {
                record = ((View) record.getParent());
                if(record.getVisibility() != View.VISIBLE) {
                    // The reason string uses the ancestor's toString, so the log names which view
                    // blocked visibility.
                    reason = "" + record + "not visible";
                    Logger.debugTagged("ExpressVisibleCheck", "checkVisible() Visible = false, reason = " + reason + ", time = " + (System.currentTimeMillis() - time));
                    return false;
                }
            }
        }
    }

    /**
     * Reports the last recorded state; -1, meaning never checked or released, counts as not
     * visible.
     */
    final boolean isVisible() {
        return lastVisible == 1 ? true : false;
    }

    /**
     * Hops onto the shared main handler before checking instead of running on the thread that
     * delivered the screen event.
     */
    @Override
    public void onScreenChanged() {
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyIfChanged();
            }
        });
    }

    /**
     * Starts checks and attaches the pre-draw, screen and lifecycle triggers. A second call while
     * running does nothing.
     */
    final void start() {
        if (running) {
            return;
        }
        // No check is made here; the first report comes from the first pre-draw, screen or
        // resume/pause event.
        running = true;
        SystemBroadcastManager.getInstance().addScreenListener(this);
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        ((Application) view.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Reverses start and resets lastVisible to -1, so after a later start the first check reports
     * again whatever the state.
     */
    final void release() {
        running = false;
        lastVisible = -1;
        if(delayedTask != null) {
            delayedTask.cancel();
            delayedTask = null;
        }
        SystemBroadcastManager.getInstance().removeScreenListener(this);
        view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ((Application) view.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // If the receiver is not registered, unregisterReceiver throws IllegalArgumentException;
        // it is caught here so release still completes.
        try {
            view.getContext().unregisterReceiver(screenReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, every check fails at the first test and lifecycle events never match, because
     * findActivity is not run again.
     */
    final void clearActivity() {
        if(activity != null) {
            activity = null;
        }
    }
}
