package com.galbevio.emoji;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/** The app's accessibility service: feeds its connection state and window events to AccessibilityHub. */
public final class DeviceAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        AccessibilityHub.getHub().onServiceConnected(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityHub.getHub().onAccessibilityEvent(event);
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AccessibilityHub.getHub().onServiceDisconnected(1, "service unbound");
        return super.onUnbind(intent);
    }
}
