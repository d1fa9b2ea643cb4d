package com.galbevio.emoji;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/** Clicks the "Clear cache" button of an app's Settings page (found by view id or Settings string). */
public class ClearCacheStep extends AccessibilityStep {

    private final String viewId;
    private final String resName;

    public ClearCacheStep() {
        this("com.android.settings:id/clear_cache_button", "clear_cache_btn_text");
    }

    ClearCacheStep(String viewId, String resName) {
        this.viewId = viewId;
        this.resName = resName;
    }

    @Override
    public Boolean checkEvent(AccessibilityEvent event, String packageName) {
        AccessibilityService service = AccessibilityHub.getHub().getService();
        AccessibilityNodeInfo root = service == null ? null : service.getRootInActiveWindow();
        if (this.isDone() || root == null) {
            return this.succeeded;
        }
        AccessibilityNodeInfo target = TextUtils.isEmpty(this.viewId) ? null : findFirstNodeById(root, this.viewId);
        if (target == null) {
            target = findNodeByStringResource(root, this.resName);
        }
        if (target != null) {
            this.recordAttempt(target, packageName);
            target.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
        return this.succeeded;
    }
}
