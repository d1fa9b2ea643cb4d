package com.galbevio.emoji;

/** Clicks OK in the confirmation dialog that follows ClearCacheStep. */
public final class ConfirmClearStep extends ClearCacheStep {

    public ConfirmClearStep() {
        super("android:id/button1", "dlg_ok");
    }
}
