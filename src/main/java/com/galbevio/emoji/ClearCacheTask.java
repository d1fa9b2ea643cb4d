package com.galbevio.emoji;

import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Clears one package's cache in two steps: ClearCacheStep, then ConfirmClearStep.
 */
public final class ClearCacheTask extends AccessibilityTask {

    @Override
    public final List<AccessibilityStep> createSteps() {
        List stepList = new ArrayList();
        stepList.add(new ClearCacheStep());
        stepList.add(new ConfirmClearStep());
        return stepList;
    }

    @Override
    public final synchronized void onEvent(AccessibilityEvent event) {
        // Events that arrive after the task has ended never reach the steps.
        if (!this.running.get()) {
            SettingLaunchpad.closeSettingsPage();
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.notifyFailure(9, "VERSION.SDK_INT:" + Build.VERSION.SDK_INT + " not support accessibility action");
            } else {
                // Another app is in front: reopen settings and start the lock timer.
                if (!TextUtils.isEmpty(event.getPackageName())
                        && !event.getPackageName().equals("com.android.settings")
                        && !event.getPackageName().equals(AppContext.getContext().getPackageName())
                        && !this.handler.hasMessages(2)) {
                    SettingLaunchpad.openSettingsPage(this.packageName);
                    // If Settings is still not in front after 5 s, message 2 fails the task with
                    // code 5. The hasMessages check keeps each foreign event from restarting this
                    // timer.
                    this.handler.sendEmptyMessageDelayed(2, 5000L);
                } else {
                    // Settings or this app is in front, so the lock timer is cancelled.
                    this.handler.removeMessages(2);
                    boolean b = true;
                    Iterator iterator = this.steps.iterator();

                    // Steps are checked in order, stopping at the first one not yet done. Success
                    // needs every step done on the same event.
                    while (iterator.hasNext()) {
                        AccessibilityStep step = (AccessibilityStep) iterator.next();
                        if (b) {
                            step.checkEvent(event, this.packageName);
                            b = step.isDone();
                        }
                    }

                    if (b) {
                        this.notifySuccess();
                    }
                }

            }
        }
    }
}
