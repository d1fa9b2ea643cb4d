package com.galbevio.emoji;

import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.List;

/** Mode 1: succeeds once the Settings page of the package is in front. */
public final class SettingsNavigationTask extends AccessibilityTask {

    @Override
    public List<AccessibilityStep> createSteps() {
        return new ArrayList<>();
    }

    @Override
    public synchronized void onEvent(AccessibilityEvent event) {
        if (this.running.get() && AccessibilityStep.isSettingsEvent(event)) {
            this.notifySuccess();
        }
    }
}
