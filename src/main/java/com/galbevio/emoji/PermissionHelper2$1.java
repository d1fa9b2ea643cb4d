package com.galbevio.emoji;

import android.app.Activity;
import android.view.View;

/**
 * A click closes the shared permission dialog and finishes the activity.
 */
public final class PermissionHelper2$1 implements View.OnClickListener {
    final Activity activity;
    final boolean finishActivity = true;

    public PermissionHelper2$1(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PermissionHelper2.dismissDialog(activity, finishActivity);
    }
}
