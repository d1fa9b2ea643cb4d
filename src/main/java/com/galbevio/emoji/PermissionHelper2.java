/*
 * Supports runtime permission handling: it checks whether permissions are granted and builds a
 * localized title and message for the first denied permission in a request's results. The class
 * shares one static dialog, and the three listener classes dismiss it through dismissDialog and
 * then finish their activity. Title and message strings are format resources filled with the
 * english_ime_name string.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

public final class PermissionHelper2 {
    /**
     * Walks grantResults in order and returns at the first entry that is not granted. That gives
     * the camera or storage title for those two permissions, "" for any other, and "" when all are
     * granted; permissions must be at least as long as grantResults.
     */
    public static String getPermissionTitle(String[] permissions, int[] grantResults) {
        String title = "";
        int i = 0;

        while (true) {
            if (i >= grantResults.length) {
                break;
            }
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                String permission = permissions[i];
                // 65535 marks no known permission and matches neither case below.
                char c = 65535;
                // Case values are compared with the hash code and then confirmed with equals,
                // since distinct strings can share a hash.
                switch (permission.hashCode()) {
                    case 463403621:
                        if (permission.equals("android.permission.CAMERA")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 1365911975:
                        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            c = 1;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        title = formatTitle(R.string.request_camera_permission_title);
                        break;
                    case 1:
                        title = formatTitle(R.string.request_storage_permission_title);
                        break;
                }
                return title;
            }
            i++;
        }

        return title;
    }

    private static String formatTitle(int i) {
        // The resource's format argument receives the english_ime_name string.
        return String.format(AppContext.getContext().getString(i), AppContext.getContext().getString(R.string.english_ime_name));
    }

    // Dismisses the shown dialog and optionally finishes the activity.
    static void dismissDialog(Activity activity, boolean finishActivity) {
        if (dialog != null) {
            DialogHelper.dismissSafely(dialog);
            // Clearing the reference stops a second call from dismissing again; the activity is
            // finished even when no dialog was showing.
            dialog = null;
        }
        if (finishActivity && activity != null) {
            activity.finish();
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Runtime checks are skipped up to LOLLIPOP_MR1, where permissions are granted at install.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        for (int i = 0; i < permissions.length; i++) {
            // Any result other than 0, PERMISSION_GRANTED, fails; an empty argument list returns
            // true.
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != 0) {
                return false;
            }
        }
        return true;
    }

    private static String formatMessage(int i) {
        return String.format(AppContext.getContext().getString(i), AppContext.getContext().getString(R.string.english_ime_name));
    }

    /**
     * Same first-denied walk as getPermissionTitle, but with the message resources.
     */
    public static String getPermissionMessage(String[] permissions, int[] grantResults) {
        String message = "";
        int i = 0;
        while (true) {
            if (i >= grantResults.length) {
                break;
            } else if (grantResults[i] != 0) {
                char c = 65535;
                switch (permissions[i].hashCode()) {
                    case 463403621:
                        if (permissions[i].equals("android.permission.CAMERA")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 1365911975:
                        if (permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            c = 1;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        message = formatMessage(R.string.request_camera_permission_message);
                        break;
                    case 1:
                        message = formatMessage(R.string.request_storage_permission_message);
                        break;
                }
                return message;
            } else {
                i++;
            }
        }

        return message;
    }

    /**
     * Static, so every listener class below acts on the same dialog.
     */
    public static Dialog dialog;

    public static final class DismissClickListener implements View.OnClickListener {
        final Activity activity;
        /**
         * Always true, so each click also finishes the activity.
         */
        final boolean finishActivity = true;

        public DismissClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            PermissionHelper2.dismissDialog(activity, finishActivity);
        }
    }

    public static final class CallbackDismissClickListener implements View.OnClickListener {
        final ObjectCache.Callback callback;
        final Activity activity;
        final boolean finishActivity = true;

        public CallbackDismissClickListener(ObjectCache.Callback callback, Activity activity) {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            PermissionHelper2.dismissDialog(activity, finishActivity);
        }
    }

    public static final class DismissCancelListener implements DialogInterface.OnCancelListener {
        final Activity activity;
        final boolean finishActivity = true;

        public DismissCancelListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCancel(DialogInterface dialogInterface) {
            // Cancelling the dialog takes the same dismiss-and-finish path as a click.
            PermissionHelper2.dismissDialog(activity, finishActivity);
        }
    }
}
