/*
 * Shows a download dialog for one theme and keeps it in step with DownloadManager3.
 * showDownloadDialog builds a listener that turns download events into progress and state-text
 * updates on the dialog. It then has setupDialog configure and show the dialog, and only after
 * that registers the listener for this theme and starts the download. When the dialog is
 * dismissed, finishDownload passes its success flag to the caller and unregisters the listener, so
 * each dialog's listener lives only while the dialog is open.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class DownloadDialogHelper {

    public interface DismissCallback {
        void onResult(boolean success);
    }

    /**
     * The callback may be null. The dialog is on screen before any download event can reach it.
     */
    public static void showDownloadDialog(Context context, ThemeInfo2 theme, Drawable thumb, DismissCallback callback) {
        Resources res = AppContext.getInstance().getResources();
        final DownloadDialog dialog = new DownloadDialog(context);
        DownloadManager3.DownloadListener listener = new DownloadManager3.DownloadListener() {
            @Override
            public void onDownloadStart(ThemeInfo2 theme) {

            }

            @Override
            public void onDownloadProgress(ThemeInfo2 theme, float p) {
                // Reported progress is lowered by 5, clamped at 0 and truncated: 3.0 shows 0 and
                // 42.7 shows 37. A report of 100 shows 95, and the full bar comes from onDownloadSuccess
                // or onDownloadEnd.
                p -= 5;
                int per = (p > 0 ? (int) p : 0);
                dialog.setProgress(per);
            }

            @Override
            public void onDownloadEnd(ThemeInfo2 theme) {
                // A finished download fills the bar (and so closes the dialog as completed); a
                // failed one leaves the dialog with its failure message.
                if (theme.isDownloaded()) {
                    dialog.setProgress(100);
                }
            }

            @Override
            public void onDownloadConnecting(ThemeInfo2 theme) {
                // Connecting and failing both reset the bar to 0 and differ only in the state text
                // shown.
                dialog.setConnectionStateText(res.getString(R.string.tc));
                dialog.setProgress(0);
            }

            @Override
            public void onDownloadSuccess(ThemeInfo2 theme) {
                dialog.setProgress(100);
            }

            @Override
            public void onDownloadFailed(ThemeInfo2 theme) {
                dialog.setConnectionStateText(res.getString(R.string.amj));
                dialog.setProgress(0);
            }
        };

        setupDialog(dialog, res, thumb, callback, theme, listener);

        DownloadManager3.getInstance().addListener(theme, listener);
        DownloadManager3.getInstance().startDownload(theme);
    }

    private static void setupDialog(final DownloadDialog dialog, Resources res, Drawable thumb, final DismissCallback callback, final ThemeInfo2 theme, final DownloadManager3.DownloadListener listener) {
        // Without a thumbnail, the sticker loading placeholder is used as the dialog image.
        Drawable drawable = thumb == null ? ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.ic_sticker_loading_image) : thumb;
        dialog.configure(drawable,
                res.getString(R.string.q0),
                res.getString(R.string.ajj),
                "App_DownloadingEffects_CustomizedTheme_Express",
                (success, byUser) -> finishDownload(callback, theme, listener, success, byUser),
                false);


        // The icon view is looked up by id and may be absent, so the crop mode is set only when it
        // exists.
        ImageView iconView = dialog.findViewById(R.id.sa);
        if (iconView != null) {
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        dialog.show();
    }

    /**
     * byUser is ignored. The listener is removed in every case, so later events for this theme no
     * longer update a closed dialog.
     */
    private static void finishDownload(DismissCallback callback, ThemeInfo2 theme, DownloadManager3.DownloadListener listener, boolean success, boolean byUser) {
        if (callback != null) {
            callback.onResult(success);
        }
        DownloadManager3.getInstance().removeListener(theme, listener);
    }
}
