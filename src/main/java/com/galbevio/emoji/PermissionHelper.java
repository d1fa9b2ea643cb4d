/*
 * Runs Android runtime-permission prompts and logs analytics events around them. checkAndRequest
 * either asks the system straight away or first shows a guide dialog whose OK button makes the
 * request. showPermissionDialogWithCallback offers a jump to the app's settings page, and
 * reportPermissionResults logs the grants. State shared across calls lives in the "permissions"
 * preference store as one "<permission>_Requested" flag per permission: markPermissionsRequested
 * writes it and isPermissionRequested reads it to tell whether a permission was asked for before.
 * Event names are built from a short category such as "camera" or "storage", and the system-alert
 * and success events are logged once per category per call.
 */
package com.galbevio.emoji;

import android.support.v7.app.AlertDialog;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {
    /**
     * Negative-button handler for the settings dialog: it only tells the listener the flow has
     * ended, and the dialog and button index are not used.
     */
    private static void notifyRequestEnd(RequestEndListener requestEndListener, DialogInterface dialogInterface, int i) {
        if (requestEndListener != null) {
            requestEndListener.onRequestEnd();
        }
    }

    /**
     * Sets "<permission>_Requested" to true in the "permissions" store for each entry, e.g.
     * "android.permission.CAMERA_Requested"; isPermissionRequested reads these flags back, and
     * nothing shown clears them.
     */
    private static void markPermissionsRequested(String[] strArr) {
        for (String permissions_Requested : strArr) {
            PreferenceStore semanticPrefs = PreferenceStore.getInstance(AppContext.get(), "permissions");
            semanticPrefs.putBoolean(permissions_Requested + "_Requested", true);
        }
    }

    /**
     * Shorthand for the settings dialog with a generated message and no end listener.
     */
    public static void showPermissionDialog(Context context, final String permission) {
        showPermissionDialogWithCallback(context, permission, null, null);
    }

    /**
     * Shows a non-cancelable dialog whose positive button opens this app's settings page and whose
     * negative button just closes it; both buttons end by calling listener when it is non-null.
     * Below Android M it returns at once, no dialog appears and listener is never called.
     */
    public static void showPermissionDialogWithCallback(Context context, String permission, String message, final RequestEndListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        context.getResources().getString(R.string.app_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.permission_error_title));
        // Without a given message, one is generated from the permission's name.
        if (TextUtils.isEmpty(message)) {
            // The format string receives two arguments: the app name first, then a readable
            // permission name.
            message = context.getString(R.string.permission_error_message);
            Object[] objArr = new Object[2];
            objArr[0] = context.getString(R.string.app_name);
            int index;
            // Two-step mapping: the permission string picks an index and the index picks a string
            // resource, so read and write storage (1, 2), contacts and accounts (3, 4), and fine
            // and coarse location (6, 7) share a name. Example: WRITE_EXTERNAL_STORAGE gives 2 and
            // then the storage name; a permission outside the list, such as RECEIVE_SMS, gives -1
            // and its raw string is shown.
            switch (permission) {
                case "android.permission.ACCESS_FINE_LOCATION":
                    index = 6;
                    break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                    index = 1;
                    break;
                case "android.permission.ACCESS_COARSE_LOCATION":
                    index = 7;
                    break;
                case "android.permission.READ_PHONE_STATE":
                    index = 5;
                    break;
                case "android.permission.CAMERA":
                    index = 0;
                    break;
                case "android.permission.GET_ACCOUNTS":
                    index = 4;
                    break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    index = 2;
                    break;
                case "android.permission.READ_CONTACTS":
                    index = 3;
                    break;
                default:
                    index = -1;
                    break;
            }
            String str;
            switch (index) {
                case 0:
                    str = AppContext.get().getString(R.string.permission_name_camera);
                    break;
                case 1:
                case 2:
                    str = AppContext.get().getString(R.string.permission_name_storage);
                    break;
                case 3:
                case 4:
                    str = AppContext.get().getString(R.string.permission_name_contacts);
                    break;
                case 5:
                    str = AppContext.get().getString(R.string.permission_name_phone);
                    break;
                case 6:
                case 7:
                    str = AppContext.get().getString(R.string.permission_name_location);
                    break;
                default:
                    str = permission;
                    break;
            }
            objArr[1] = str;
            message = String.format(message, objArr);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.permission_dismiss, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                PermissionHelper.notifyRequestEnd(listener, dialogInterface, i);
            }
        });
        builder.setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Passes null as the first argument so the settings click is logged under the
                // permission's category.
                PermissionHelper.openAppSettings(null, permission, context, listener, dialogInterface, i);
            }
        });
        // Logged only for permissions with a category, e.g. "camera_permission_retain_alert_show";
        // other permissions skip the event but still get the dialog.
        if (getPermissionCategory(permission) != null) {
            EventLogger2.logEvent(getPermissionCategory(permission) + "_permission_retain_alert_show");
        }
        builder.show();
    }

    /**
     * When str is null the event name comes from str2's category and unknown permissions log
     * nothing; otherwise str is used as the prefix as is. It then opens the system app-details
     * screen for this package through a "package:" URI and calls the listener right after starting
     * it, not when the user returns.
     */
    private static void openAppSettings(String str, String str2, Context context, RequestEndListener requestEndListener, DialogInterface dialogInterface, int i) {
        if (str == null) {
            if (getPermissionCategory(str2) != null) {
                EventLogger2.logEvent(getPermissionCategory(str2) + "_permission_retain_alert_setting_clicked");
            }
        } else {
            EventLogger2.logEvent(str + "_permission_retain_alert_setting_clicked");
        }
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
        if (requestEndListener != null) {
            requestEndListener.onRequestEnd();
        }
    }

    /**
     * Short name used in dialog event names; null for any permission outside the list, which
     * callers test before logging. It maps the same permissions as getPermissionGroup and differs
     * only in that default.
     */
    private static String getPermissionCategory(String permission) {
        switch (permission) {
            case "android.permission.CAMERA":
                return "camera";
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return "storage";
            case "android.permission.READ_CONTACTS":
            case "android.permission.GET_ACCOUNTS":
                return "contact";
            case "android.permission.READ_PHONE_STATE":
                return "phone";
            case "android.permission.RECEIVE_SMS":
                return "sms";
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                return "location";
            default:
                return null;
        }
    }

    /**
     * Logs a system-alert event for each permission that is ungranted and either never flagged as
     * requested or still reports a rationale, once per group: CAMERA and READ_CONTACTS, both
     * ungranted and new, give "camera_permission_systemalert_show" and
     * "contact_permission_systemalert_show", with "appopen_" in front when isAppOpen is set. The
     * flags must be read before markPermissionsRequested sets them at the end, or every permission
     * would look already requested.
     */
    private static void reportSystemAlertPermissions(String[] strArr, Activity activity, boolean isAppOpen) {
        List arrayList = new ArrayList();
        for (String permission : strArr) {
            // 0 is PackageManager.PERMISSION_GRANTED. Below Android M the rationale is not
            // consulted, so the requested flag alone decides.
            if (ContextCompat.checkSelfPermission(activity, permission) != 0 && !(isPermissionRequested(permission) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !activity.shouldShowRequestPermissionRationale(permission)))) {
                // Unknown permissions map to the empty group, so they share one event,
                // "_permission_systemalert_show".
                String permissionGroup = getPermissionGroup(permission);
                if (!arrayList.contains(permissionGroup)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(isAppOpen ? "appopen_" + permissionGroup : permissionGroup);
                    stringBuilder.append("_permission_systemalert_show");
                    EventLogger2.logEvent(stringBuilder.toString());
                    arrayList.add(permissionGroup);
                }
            }
        }
        markPermissionsRequested(strArr);
    }

    /**
     * Takes the arrays from a permission result callback; iArr must be at least as long as strArr
     * or indexing throws. Logs "<group>_permission_succeed" once per group for granted, non-empty
     * entries: READ_CONTACTS and GET_ACCOUNTS both granted give a single
     * "contact_permission_succeed".
     */
    public static void reportPermissionResults(String[] strArr, int[] iArr) {
        List arrayList = new ArrayList();
        for (int i = 0; i < strArr.length; i++) {
            String str = strArr[i];
            if (iArr[i] == 0 && !TextUtils.isEmpty(str)) {
                String permissionGroup = getPermissionGroup(str);
                if (!arrayList.contains(permissionGroup)) {
                    EventLogger2.logEvent(permissionGroup + "_permission_succeed");
                    arrayList.add(permissionGroup);
                }
            }
        }
    }

    /**
     * Same mapping as getPermissionCategory, but unknown permissions give an empty string so event
     * names are still built.
     */
    private static String getPermissionGroup(String str) {
        switch (str) {
            case "android.permission.READ_CONTACTS":
            case "android.permission.GET_ACCOUNTS":
                return "contact";
            case "android.permission.READ_PHONE_STATE":
                return "phone";
            case "android.permission.RECEIVE_SMS":
                return "sms";
            case "android.permission.CAMERA":
                return "camera";
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return "storage";
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                return "location";
            default:
                return "";
        }
    }

    /**
     * Returns true when a system request or guide dialog has been started, false when nothing
     * needs asking or the device is below Android M.
     */
    public static boolean checkAndRequestPermissions(Activity activity, String[] strArr, String str, String message, RequestEndListener listener) {
        return checkAndRequest(activity, strArr, str, message, listener);
    }

    /**
     * str becomes the guide message with a null title and no listener, so a non-empty str shows
     * the guide dialog unless noRequested sends the request straight away.
     */
    public static boolean checkAndRequestPermissionsInFragment(android.support.v4.app.Fragment fragment, String[] strArr, String str) {
        return checkAndRequest(fragment, strArr, null, str, null);
    }

    /**
     * Picks how to request for the target type, checks each permission, then either requests at
     * once or shows a guide dialog whose OK button requests. Results arrive with request code 1
     * from every branch here. An empty permissions array counts as all granted and returns false
     * before permissions[0] is read.
     */
    private static boolean checkAndRequest(final Object target, String[] permissions, String title, String message, RequestEndListener listener) {
        Runnable action;
        Activity activity;
        // A null target, or one that is neither an Activity nor either kind of Fragment, throws
        // InvalidParameterException; below Android M the method returns false without checking
        // anything.
        if (target == null) {
            throw new InvalidParameterException("Need a activity or fragment to work");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            // Each branch defers the request in a Runnable so it can run now or from the dialog's
            // OK button, and takes the host Activity used for the checks and the dialog.
            if (target instanceof Activity) {
                action = new Runnable() {
                    public void run() {
                        PermissionHelper.requestPermissionsFromActivity(target, permissions, 1);
                    }
                };
                activity = (Activity) target;
            } else if (target instanceof Fragment) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return false;
                }
                action = new Runnable() {
                    public void run() {
                        PermissionHelper.requestPermissionsOnFragment(target, permissions, 1);
                    }
                };
                activity = ((Fragment) target).getActivity();
            } else {
                if (!(target instanceof android.support.v4.app.Fragment)) {
                    throw new InvalidParameterException("Need a activity or fragment to work");
                }
                action = new Runnable() {
                    public void run() {
                        PermissionHelper.requestPermissionsFromFragment(target, permissions, 1);
                    }
                };
                activity = ((android.support.v4.app.Fragment) target).getActivity();
            }
            boolean allGranted = true; // 是否全部允许, true
            // Stays true only when every permission is already flagged as requested and reports no
            // rationale; a single new permission, or one with a rationale, clears it.
            boolean noRequested = true; //是否全部拒绝， true
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                    allGranted = false;
                }
                boolean isPermissionRequested = isPermissionRequested(permission);
                boolean shouldShowRequestPermissionRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission);
                if (!(isPermissionRequested && !shouldShowRequestPermissionRationale)) {
                    noRequested = false;
                }
            }
            // Nothing to ask for: returns false and does not call listener.
            if (allGranted) {
                return false;
            }
            // Direct path, taken when there is no title and no message or when noRequested holds;
            // listener is not called here. Example: CAMERA flagged as requested with no rationale
            // sets noRequested, so the request goes out even if a message was given.
            if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) || noRequested) {
                action.run();
                // Still sees the old requested flags, because they are only written at the end of
                // reportSystemAlertPermissions and on the next line.
                reportSystemAlertPermissions(permissions, activity, false);
                markPermissionsRequested(permissions);
            } else {
                // Guide path: the non-cancelable dialog explains the request; OK logs and then
                // requests, while the negative button only calls listener and makes no request.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setCancelable(false);
                // The event name uses only the first permission's category.
                if (getPermissionCategory(permissions[0]) != null) {
                    EventLogger2.logEvent(getPermissionCategory(permissions[0]) + "_permission_guide_alert_show");
                }
                // Final copies so the anonymous click listeners below can capture these values.
                final RequestEndListener requestEndListener = listener;
                builder.setNegativeButton(R.string.permission_dismiss, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionHelper.onRationaleDismissed(requestEndListener, dialogInterface, i);
                    }
                });
                final String[] strArr = permissions;
                final Activity activity2 = activity;
                final Runnable runnable = action;
                builder.setPositiveButton(R.string.permission_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // fromAppOpen is false here, so events use the category prefix.
                        PermissionHelper.onGuideOkClicked(false, strArr, activity2, runnable, dialogInterface, i);
                    }
                });
                builder.show();
            }
            return true;
        }
    }

    /**
     * True once markPermissionsRequested has run for this permission; false for one never asked.
     */
    private static boolean isPermissionRequested(String permission) {
        PreferenceStore semanticPrefs = PreferenceStore.getInstance(AppContext.get(), "permissions");
        return semanticPrefs.getBoolean(permission + "_Requested", false);
    }

    /**
     * Negative button of the guide dialog: ends the flow without making the request.
     */
    private static void onRationaleDismissed(RequestEndListener requestEndListener, DialogInterface dialogInterface, int i) {
        if (requestEndListener != null) {
            requestEndListener.onRequestEnd();
        }
    }

    /**
     * Prefix is "appopen_" or "<category>_", and the OK event is skipped when the first permission
     * has no category. Reporting and flag writes come before action.run(), so the system-alert
     * check sees the flags as they were before this request.
     */
    private static void onGuideOkClicked(boolean fromAppOpen, String[] permissions, Activity activity, Runnable action, DialogInterface dialogInterface, int i) {
        String str;
        if (fromAppOpen) {
            str = "appopen_";
        } else {
            str = getPermissionCategory(permissions[0]);
            str = str == null ? null : str + "_";
        }
        if (str != null) {
            EventLogger2.logEvent(str + "permission_guide_alert_ok_clicked");
        }
        reportSystemAlertPermissions(permissions, activity, fromAppOpen);
        markPermissionsRequested(permissions);
        action.run();
    }

    /**
     * Public pass-through to ActivityCompat with the caller's own request code; it writes no flags
     * and logs no events.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        requestPermissionsFromActivity(activity, permissions, requestCode);
    }

    private static void requestPermissionsFromActivity(Object activity, String[] arrayOfPermissions, int requestCode) {
        ActivityCompat.requestPermissions((Activity) activity, arrayOfPermissions, requestCode);
    }

    // Asks the fragment's host directly, as Fragment#requestPermissions does
    private static void requestPermissionsFromFragment(Object target, String[] arrayOfPermissions, int requestCode) {
        android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) target;
        // Without a host the fragment is detached, and the exception message names it.
        if (fragment.getHost() != null) {
            fragment.requestPermissions(arrayOfPermissions, requestCode);
            return;
        }
        throw new IllegalStateException(new StringBuilder("Fragment ").append(fragment).append(" not attached to Activity").toString());
    }

    /**
     * Framework Fragment variant; it requests without checking that the fragment is attached.
     */
    private static void requestPermissionsOnFragment(Object target, String[] arrayOfPermissions, int requestCode) {
        ((Fragment) target).requestPermissions(arrayOfPermissions, requestCode);
    }

    /**
     * Told when a dialog flow ends by a button press, or right after the settings screen is
     * launched.
     */
    public interface RequestEndListener {
        void onRequestEnd();
    }
}
