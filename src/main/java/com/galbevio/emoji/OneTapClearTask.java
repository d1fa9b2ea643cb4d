package com.galbevio.emoji;

import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

/** Mode 3: clears all cached data from the storage page ("Cached data", then OK). */
public final class OneTapClearTask extends AccessibilityTask {

    @Override
    public List<AccessibilityStep> createSteps() {
        List<AccessibilityStep> steps = new ArrayList<>();
        steps.add(new ClearCacheStep(null, "memory_media_cache_usage"));
        steps.add(new ConfirmClearStep());
        return steps;
    }

    @Override
    public synchronized void onEvent(AccessibilityEvent event) {
        if (!this.running.get() || !AccessibilityStep.isSettingsEvent(event)) {
            return;
        }
        boolean done = true;
        for (AccessibilityStep step : this.steps) {
            if (done) {
                step.checkEvent(event, this.packageName);
                done = step.isDone();
            }
        }
        if (done) {
            this.notifySuccess();
        }
    }
}
