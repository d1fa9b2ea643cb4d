/*
 * Shows and dismisses dialogs without letting window errors escape: both methods skip the call
 * when the dialog's context is a finishing Activity, and both swallow exceptions.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class DialogHelper {
    public static boolean showSafely(Dialog dialog) {
        Context context = dialog.getContext();
        // A context that is not an Activity, such as a theme wrapper, skips the finishing check
        // and goes straight to show.
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return false;
        } else {
            try {
                dialog.show();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static void dismissSafely(Dialog dialog) {
        Context context = dialog.getContext();
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return;
        }

        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }

    }
}
