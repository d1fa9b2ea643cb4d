/*
 * Wraps an AppCompat AlertDialog.Builder so a dialog can be built from either an Activity or the
 * application context, with chained setters that pass each value to the wrapped builder and return
 * this. When the context is not an Activity, buildDialog gives the created dialog's window an
 * explicit type, picked by whether the app may draw overlays.
 */
package com.galbevio.emoji;

import android.support.v7.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;

/**
 * Util class to help build a dialog that can also be shown outside an activity.
 */
public final class DialogBuilder {
    /**
     * Public so callers can reach builder options that have no wrapper here; changes made on it
     * directly still apply when buildDialog calls create.
     */
    public AlertDialog.Builder builder;
    private Context context;

    /**
     * The context is kept as well as handed to the builder, because buildDialog later checks
     * whether it is an Activity.
     */
    private DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context, R.style.AppCompactDialogStyle);
        this.context = context;
    }

    /**
     * Uses the application context, so dialogs from this factory always take the window-type
     * branch in buildDialog.
     */
    public static DialogBuilder forApplication() {
        return new DialogBuilder(AppContext.getContext());
    }

    public static DialogBuilder forActivity(Activity activity) {
        return new DialogBuilder(activity);
    }

    public final DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        builder.setOnCancelListener(onCancelListener);
        return this;
    }

    public final DialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public final DialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public final DialogBuilder setPositiveButton(String label, DialogInterface.OnClickListener onClickListener) {
        builder.setPositiveButton(label, onClickListener);
        return this;
    }

    public final DialogBuilder setCancelable() {
        builder.setCancelable(true);
        return this;
    }

    public final DialogBuilder setNegativeButton(String label, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(label, onClickListener);
        return this;
    }

    /**
     * Build the dialog configured with this builder and set window type properly.
     */
    public final AlertDialog buildDialog() {
        // Only non-Activity contexts get a window type; dialogs tied to an Activity keep the
        // default.
        final AlertDialog build = builder.create();
        if (!(context instanceof Activity)) {
            final Window window;
            int n;
            // Settings.canDrawOverlays exists only from API 23, hence the version check before it;
            // API 23 and up without overlay permission gets type 2005, while older APIs or a
            // granted permission get 2003.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(AppContext.getContext())) {
                window = build.getWindow();
                n = 2005;
            } else {
                window = build.getWindow();
                n = 2003;
            }
            window.setType(n);
        }
        return build;
    }
}
