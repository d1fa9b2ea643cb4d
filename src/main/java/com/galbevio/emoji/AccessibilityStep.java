package com.galbevio.emoji;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One UI step of a task. succeeded starts as FALSE; null means the target was acted on.
 * isDone returns true for null or TRUE, and ClearCacheTask treats that as the step being
 * done.
 */
@TargetApi(16)
public abstract class AccessibilityStep {

    protected Boolean succeeded;
    protected int attempts;

    public AccessibilityStep() {
        this.succeeded = Boolean.FALSE;
        this.attempts = 0;
    }

    @TargetApi(18)
    public static AccessibilityNodeInfo findNodeById(AccessibilityNodeInfo rootNote, String viewId, int index) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        } else {
            return rootNote != null && !TextUtils.isEmpty(viewId) ?
                    checkNode(rootNote, viewId, index) : null;
        }
    }

    /**
     * Matches "htc" anywhere in the device name, ignoring case.
     */
    public static boolean isHtcDevice() {
        String deviceInfo = Build.DEVICE.toLowerCase(Locale.ENGLISH);
        return deviceInfo.contains("htc");
    }

    /**
     * True only for events from the system Settings package.
     */
    public static boolean isSettingsEvent(AccessibilityEvent event) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && (!TextUtils.isEmpty(event.getPackageName())) && event.getPackageName().equals("com.android.settings");
    }

    /**
     * Unlike findNodeById, this does not null-check the root.
     */
    protected static AccessibilityNodeInfo findFirstNodeById(AccessibilityNodeInfo note, String viewId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        } else {
            List nodes = note.findAccessibilityNodeInfosByViewId(viewId);
            return nodes != null && !nodes.isEmpty() ? (AccessibilityNodeInfo) nodes.get(0) : null;
        }
    }

    /**
     * Loads the Settings package's resources so lookups use its localized strings. Returns null if
     * that package cannot be opened.
     */
    private static Resources getSettingsResources() {
        Resources r = null;
        try {
            Context context = AppContext.getContext();
            Context appContext = context.createPackageContext("com.android.settings", Context.CONTEXT_IGNORE_SECURITY);
            r = appContext.getResources();
        } catch (Exception e) {
        }

        return r;
    }

    /**
     * Finds a node whose text equals the Settings string resName in the current locale. Returns
     * null if the resources or the string are missing.
     */
    protected static AccessibilityNodeInfo findNodeByStringResource(AccessibilityNodeInfo rootNote, String resName) {
        Resources resources = getSettingsResources();
        if (resources == null) {
            return null;
        } else {
            int id = resources.getIdentifier(resName, "string", "com.android.settings");
            if (id == 0) {
                return null;
            } else {
                String text = resources.getString(id);
                List nodes = rootNote.findAccessibilityNodeInfosByText(text);
                if (nodes != null && !nodes.isEmpty()) {
                    // With empty text every node matches, so the first one is returned.
                    if (TextUtils.isEmpty(text)) {
                        return nodes.size() > 0 ? (AccessibilityNodeInfo) nodes.get(0) : null;
                    } else {
                        // Text search matches substrings, so require an exact (case-insensitive) match.
                        Iterator nodeIt = nodes.iterator();

                        AccessibilityNodeInfo node;
                        CharSequence nodeText;
                        do {
                            if (!nodeIt.hasNext()) {
                                return null;
                            }

                            node = (AccessibilityNodeInfo) nodeIt.next();
                            nodeText = node.getText();
                        } while (TextUtils.isEmpty(nodeText) || !nodeText.toString().equalsIgnoreCase(text));

                        return node;
                    }
                } else {
                    return null;
                }
            }
        }
    }

    private static AccessibilityNodeInfo checkNode(AccessibilityNodeInfo rootNote, String viewId, int index) {
        List nodes = rootNote.findAccessibilityNodeInfosByViewId(viewId);
        if (nodes == null) {
            return null;
        } else {
            // index is zero-based: index 2 needs at least 3 matches.
            return nodes.size() < index + 1 ? null : (AccessibilityNodeInfo) nodes.get(index);
        }
    }

    public abstract Boolean checkEvent(AccessibilityEvent event, String packageName);

    /**
     * Counts an attempt on target. The step is marked acted on when target is enabled, or on any
     * attempt after the first. target must be non-null.
     */
    protected final void recordAttempt(AccessibilityNodeInfo target, String packageName) {
        ++this.attempts;
        if (this.attempts > 1 || target.isEnabled()) {
            this.succeeded = null;
        }

        Logger.logInfo("libDevice", "node isEnabled: " + target.isEnabled() + " !!! ----------->> " + "[" + target.getText() + "]" + " Try:" + this.attempts + " pkg:" + packageName);
    }

    public final boolean isDone() {
        return this.succeeded == null || this.succeeded.booleanValue();
    }
}
