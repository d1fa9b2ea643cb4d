package com.galbevio.emoji;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state checks. */
public final class NetworkUtil2 {

    public static boolean isAvailable() {
        return isConnected(true, AppContext.getContext());
    }

    /**
     * True when the active network is connected; with includeMobile false only Wi-Fi counts.
     */
    public static boolean isConnected(boolean includeMobile, Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return includeMobile || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The Play Store page of this app. */
    private static Intent storeIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppContext.getContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isStoreAvailable() {
        return isAppInstalled("com.android.vending") && storeIntent().resolveActivity(AppContext.getContext().getPackageManager()) != null;
    }

    /** Opens this app's Play Store page so the user can rate it; from names the caller for the log. */
    public static void openStore(String from) {
        EventLogger2.logEvent("unlock_rate_store_opened", "from", from);
        Intent intent = storeIntent();
        intent.setPackage("com.android.vending");
        AppContext.getContext().startActivity(intent);
    }

    public static boolean isLikeAvailable() {
        return isAppInstalled("com.facebook.katana");
    }

    /**
     * Asks the user to like the app on Facebook; the Like button opens Facebook and calls onLike.
     * False when no window can show the dialog.
     */
    public static boolean showLikeDialog(final String from, final View.OnClickListener onLike) {
        final Context context = AppContext.getContext();
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setMessage(R.string.unlock_like_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.unlock_like_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        EventLogger2.logEvent("unlock_like_clicked", "from", from);
                        Intent facebook = context.getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                        if (facebook != null) {
                            facebook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(facebook);
                        }
                        onLike.onClick(null);
                    }
                }).create();
        try {
            dialog.show();
            return true;
        } catch (WindowManager.BadTokenException e) {
            return false;
        }
    }

    /** Sharing to Instagram is blocked when Instagram takes no shared text. */
    public static boolean isShareBlocked() {
        return shareIntent().resolveActivity(AppContext.getContext().getPackageManager()) == null;
    }

    private static Intent shareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.instagram.android");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + AppContext.getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Asks the user to share the app to Instagram; the Share button shares it and calls onShare. */
    public static void showShareDialog(final String from, final Context context, final View.OnClickListener onShare) {
        new android.app.AlertDialog.Builder(context)
                .setMessage(R.string.unlock_share_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.unlock_share_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        EventLogger2.logEvent("unlock_share_clicked", "from", from);
                        context.startActivity(shareIntent());
                        onShare.onClick(null);
                    }
                }).show();
    }

    /** Tells that no network is connected; the listener hears when the dialog goes, for any reason. */
    public static void showDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.by)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    /** Tells that a newer version is available and offers its store page; a forced alert can't be put off. */
    public static void showUpdateAlert(boolean force, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(R.string.home02_update_message)
                .setCancelable(!force)
                .setPositiveButton(R.string.home02_update, (dialog, which) -> context.startActivity(storeIntent()));
        if (!force) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }
}
