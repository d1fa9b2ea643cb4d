package com.galbevio.emoji;

/**
 * Callback for mode 3, which runs once with no package list, so success completes the run
 * directly.
 */
final class ClearCacheCallback implements AccessibilityTask.TaskCallback {

    final AccessibilityTaskManager manager;

    ClearCacheCallback(AccessibilityTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSucceeded() {
        Logger.logInfo("libDevice", "processOneTapClearCache process onSucceeded");
        this.manager.finishTask();
    }

    @Override
    public final void onFailed(int code, String failMsg) {
        Logger.logInfo("libDevice", "processOneTapClearCache process onFailed");
        this.manager.stopWithError(code, failMsg);
    }

}
