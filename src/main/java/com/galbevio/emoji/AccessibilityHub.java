package com.galbevio.emoji;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the state and events of the app's accessibility service (DeviceAccessibilityService) to
 * its listeners.
 */
public final class AccessibilityHub {

    private static final AccessibilityHub INSTANCE = new AccessibilityHub();
    private static volatile boolean serviceEnabled;

    private final List<AccessibilityHubListener> listeners = new CopyOnWriteArrayList<>();
    private volatile AccessibilityService service;

    public static AccessibilityHub getHub() {
        return INSTANCE;
    }

    /** Re-reads from the system settings whether the user has switched the service on. */
    public static void refresh() {
        Context context = AppContext.getContext();
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        String name = new ComponentName(context, DeviceAccessibilityService.class).flattenToString();
        serviceEnabled = enabled != null && enabled.contains(name);
    }

    public static boolean isServiceEnabled() {
        return serviceEnabled;
    }

    public void registerListener(AccessibilityHubListener listener) {
        this.listeners.add(listener);
    }

    /** The connected service, or null while it is off. */
    public AccessibilityService getService() {
        return this.service;
    }

    void onServiceConnected(AccessibilityService service) {
        this.service = service;
        serviceEnabled = true;
        for (AccessibilityHubListener listener : this.listeners) {
            listener.onAvailable();
        }
    }

    void onServiceDisconnected(int code, String msg) {
        this.service = null;
        serviceEnabled = false;
        for (AccessibilityHubListener listener : this.listeners) {
            listener.onUnavailable(code, msg);
        }
    }

    void onAccessibilityEvent(AccessibilityEvent event) {
        for (AccessibilityHubListener listener : this.listeners) {
            listener.onAccessibilityEvent(event);
        }
    }

    public interface AccessibilityHubListener {
        void onAvailable();

        void onUnavailable(int code, String failMsg);

        void onAccessibilityEvent(AccessibilityEvent event);
    }
}
