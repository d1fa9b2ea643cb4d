package com.galbevio.emoji;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancelling, by back key or outside touch, also closes the dialog and finishes the activity.
 */
public final class PermissionHelper2$3 implements DialogInterface.OnCancelListener {
    final Activity activity;
    final boolean finishActivity = true;

    public PermissionHelper2$3(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        PermissionHelper2.dismissDialog(activity, finishActivity);
    }
}
