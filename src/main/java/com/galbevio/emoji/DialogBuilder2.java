package com.galbevio.emoji;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

/**
 * Builds the small waiting dialog: a spinning progress indicator.
 */
public final class DialogBuilder2 {
    private final Activity activity;
    private boolean indeterminate;
    private boolean cancelable = true;

    private DialogBuilder2(Activity activity) {
        this.activity = activity;
    }

    public static DialogBuilder2 from(Activity activity) {
        return new DialogBuilder2(activity);
    }

    public DialogBuilder2 setIndeterminate() {
        indeterminate = true;
        return this;
    }

    public DialogBuilder2 setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialog build() {
        ProgressBar progress = new ProgressBar(activity);
        progress.setIndeterminate(indeterminate);
        int padding = DensityUtils.dpToPx(activity, 24);
        progress.setPadding(padding, padding, padding, padding);
        return new AlertDialog.Builder(activity).setView(progress).setCancelable(cancelable).create();
    }
}
