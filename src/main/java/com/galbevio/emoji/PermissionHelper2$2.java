package com.galbevio.emoji;

import android.app.Activity;
import android.view.View;

/**
 * A click closes the shared permission dialog and finishes the activity. The callback is only
 * stored.
 */
public final class PermissionHelper2$2 implements View.OnClickListener {
    final ObjectCache.Callback callback;
    final Activity activity;
    final boolean finishActivity = true;

    public PermissionHelper2$2(ObjectCache.Callback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PermissionHelper2.dismissDialog(activity, finishActivity);
    }
}
