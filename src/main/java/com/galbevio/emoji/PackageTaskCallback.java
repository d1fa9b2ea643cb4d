package com.galbevio.emoji;

/**
 * Per-package callback. It either advances the queue or stops the whole run.
 */
final class PackageTaskCallback implements AccessibilityTask.TaskCallback {

    final AccessibilityTaskManager manager;
    final String packageName;

    PackageTaskCallback(AccessibilityTaskManager manager, String pkgName) {
        this.manager = manager;
        this.packageName = pkgName;
    }

    /**
     * Reports progress, drops the finished head, then schedules the next package through the main
     * handler instead of recursing.
     */
    private void handlePackage(String pkgName) {
        this.manager.dispatchProgress(this.manager.processedCount, this.manager.totalCount, pkgName);
        this.manager.pendingPackages.remove(0);
        this.manager.mainHandler.sendEmptyMessage(1);
    }

    @Override
    public final void onSucceeded() {
        this.handlePackage(this.packageName);
    }

    @Override
    public final void onFailed(int code, String failMsg) {
        Logger.logInfo("libDevice", "code:" + code + " failMsg:" + failMsg);
        // A timeout only skips this package; other failures stop the whole run.
        if (code != 6) {
            this.manager.stopWithError(code, failMsg);
        } else {
            this.handlePackage(this.packageName);
        }

    }

}
