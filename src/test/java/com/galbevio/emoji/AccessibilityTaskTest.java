package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The accessibility task service clearing caches through Settings windows the test puts in front. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityTaskTest {
    private Application app;
    private AccessibilityTaskService tasks;
    private DeviceAccessibilityService accessibility;
    private final List<String> calls = new ArrayList<>();
    private final AccessibilityProcessListener listener = new AccessibilityProcessListener.AccessibilityProcessListenerStub() {
        @Override public void onProcessStarted() { calls.add("started"); }
        @Override public void onProgress(int processed, int total, String pkgName) { calls.add(processed + "/" + total + " " + pkgName); }
        @Override public void onCleared() { calls.add("cleared"); }
        @Override public void onFinished(int code, String msg) { calls.add("finished " + code); }
    };

    @Before
    public void setUp() {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
        tasks = (AccessibilityTaskService) Robolectric.setupService(AccessibilityTaskHostService.class).onBind(new Intent());
        accessibility = Robolectric.setupService(DeviceAccessibilityService.class);
        accessibility.onServiceConnected();
    }

    /** Puts a window of pkg in front whose only node is a button with viewId, and reports it. */
    private AccessibilityNodeInfo show(String pkg, final String viewId) {
        final AccessibilityNodeInfo button = new AccessibilityNodeInfo();
        button.setEnabled(true);
        shadowOf(accessibility).setRootInActiveWindow(new AccessibilityNodeInfo() {
            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String id) {
                return id.equals(viewId) ? Collections.singletonList(button) : Collections.<AccessibilityNodeInfo>emptyList();
            }
        });
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        accessibility.onAccessibilityEvent(event);
        idle(Duration.ZERO);
        return button;
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void clearCacheClicksThroughSettingsAndReportsProgress() {
        tasks.startProcessing(2, Arrays.asList("com.example.a"), 10, listener);
        idle(Duration.ZERO);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.a", details.getDataString());

        AccessibilityNodeInfo clear = show("com.android.settings", "com.android.settings:id/clear_cache_button");
        AccessibilityNodeInfo ok = show("com.android.settings", "android:id/button1");

        assertTrue(shadowOf(clear).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        assertTrue(shadowOf(ok).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        assertEquals(Arrays.asList("started", "1/1 com.example.a", "cleared"), calls);
        // The Settings page is left with a Back press.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(accessibility).getGlobalActionsPerformed());
    }

    @Test
    public void emptyListTimeoutAndLockedSettingsEndAsTheCodesSay() {
        tasks.startProcessing(2, Collections.<String>emptyList(), 10, listener);
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("finished 3"), calls);

        // A timeout (code 6) only skips the package.
        calls.clear();
        tasks.startProcessing(2, Arrays.asList("com.example.a"), 4, listener);
        idle(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("started", "1/1 com.example.a", "cleared"), calls);

        // Another app staying in front for 5 s ends the run with code 5.
        calls.clear();
        tasks.startProcessing(2, Arrays.asList("com.example.a"), 10, listener);
        idle(Duration.ZERO);
        show("com.other.app", "none");
        idle(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("started", "finished 5"), calls);
    }

    @Test
    public void manualTaskReportsToItsOwnListenerWhenSettingsComesForward() {
        tasks.startManualTask(1, "com.example.a", 10, new ManualAccessibilityListener.ManualAccessibilityListenerStub() {
            @Override public void onSucceeded() { calls.add("succeeded"); }
            @Override public void onFailed(int code, String extendInfo) { calls.add("failed " + code); }
            @Override public android.os.IBinder asBinder() { return this; }
        });
        idle(Duration.ZERO);
        show("com.android.settings", "none");
        assertEquals(Arrays.asList("succeeded"), calls);
    }
}
