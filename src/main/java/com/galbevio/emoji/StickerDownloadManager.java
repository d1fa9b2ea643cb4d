/*
 * Handles sticker and theme downloads on two paths. The singleton registers one global
 * DownloadManager3 listener when it is first created. On success, that listener marks keyboard
 * themes as downloaded and announces the change, and it records sticker groups. After any
 * download, it clears the sticker panel group preference unless the name is "Stickers".
 * Separately, showStickerDialog fetches one file with FileDownloader into the BitmapWriter file
 * for an id and mirrors its progress in a DownloadDialog. The downloader is kept as the dialog's
 * tag so that dismissing the dialog before completion can cancel it and delete the file.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public class StickerDownloadManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile StickerDownloadManager instance;

    private DownloadManager3.DownloadListener listener = new DownloadManager3.DownloadListener() {
        @Override
        public void onDownloadStart(ThemeInfo2 theme) {

        }

        @Override
        public void onDownloadProgress(ThemeInfo2 theme, float p) {

        }

        @Override
        public void onDownloadEnd(ThemeInfo2 theme) {
            if (!TextUtils.equals(theme.getName(), "Stickers")) {
                PreferenceStore.getInstance().putString("show_sticker_panel_group", "");
            }
        }

        @Override
        public void onDownloadConnecting(ThemeInfo2 theme) {

        }

        @Override
        public void onDownloadSuccess(ThemeInfo2 theme) {
            // The theme is removed and then marked downloaded before the list-change event is
            // posted, so listeners see the updated state.
            if (TextUtils.equals(theme.getName(), "keyboard_theme")) {
                ThemeManager2.removeTheme(theme.getId());
                ThemeManager2.setThemeDownloaded(theme.getId(), true);
                EventBus.post("hs.inputmethod.theme.api.THEME_LIST_CHANGED");
            }
            // A downloaded sticker group joins the stored names (the home sticker tab) and the
            // sticker data (the keyboard's sticker panel).
            if (TextUtils.equals(theme.getName(), "sticker")) {
                appendToStoredList("download_sticker_name_join", theme.getId());
                StickerDataManager.getInstance().refresh();
            }
            if (!TextUtils.equals(theme.getName(), "Stickers")) {
                PreferenceStore.getInstance().putString("show_sticker_panel_group", "");
            }
        }

        @Override
        public void onDownloadFailed(ThemeInfo2 theme) {

        }
    };

    /**
     * The global listener is registered once, when the single instance is built.
     */
    private StickerDownloadManager() {
        DownloadManager3.getInstance().addGlobalListener(listener);
    }

    public static StickerDownloadManager getInstance() {
        if (instance == null) {
            synchronized (StickerDownloadManager.class) {
                if (instance == null) {
                    instance = new StickerDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The id names both the output file and the file deleted on an early dismissal. The last
     * configure argument follows the ad setting.
     */
    public static void showStickerDialog(Context context, String id, String url, Drawable thumb, DownloadDialog.DismissListener dismissListener) {
        FileDownloader downloader = new FileDownloader(url);

        final DownloadDialog downloadDialog = new DownloadDialog(context);
        Resources resources = AppContext.getInstance().getResources();
        downloadDialog.configure(thumb == null ? resources.getDrawable(R.drawable.ic_sticker_loading_image) : thumb,
                resources.getString(R.string.aji),
                resources.getString(R.string.ajj),
                "App_DownloadingEffects_StickersFonts_Express",
                (completed, byUser) -> onDialogDismiss(downloadDialog, id, dismissListener, completed, byUser),
                AdSettings2.getInstance().isEnabled());

        if (!TextUtils.isEmpty(null)) {
            ImageOptions options = new ImageOptions().placeholder(R.drawable.ic_sticker_loading_image);
            ImageLoader.with(context).asBitmap().apply(options).load((Object) null).into((ImageView) downloadDialog.findViewById(R.id.sa));
        }

        downloadDialog.show();

        File destFile = BitmapWriter.getFile(id);
        downloader.setOutputFile(destFile);
        downloader.setCompletionListener(new FileDownloader.CompletionListener() {
            @Override
            public void onCompleted(FileDownloader sender) {}

            @Override
            public void onFailed(StatusMessage message) {
                Logger.logDebug("startForegroundDownloading onConnectionFailed hsError" + message.message);
                // On failure the state text changes, and the connection progress is hidden with 4
                // (View.INVISIBLE).
                downloadDialog.setConnectionStateText(resources.getString(R.string.tc));
                downloadDialog.setConnectionProgressVisibility(4);
            }
        });
        // Once the downloader is ready, the bar moves to 1 so the download shows as started.
        downloader.setReadyCallback(sender -> postProgress(downloadDialog, 1, sender));
        downloader.setProgressCallback((sender, data, loaded, total) -> onDownloadProgress(downloadDialog, sender, data, loaded, total));
        downloader.start();
        // The tag is what onDialogDismiss reads to find the download to cancel.
        downloadDialog.setTag(downloader);
    }

    private static void postProgress(final DownloadDialog dialog, final int value, FileDownloader downloader) {
        // new Handler() binds to the calling thread's Looper, so the update runs later on that
        // thread.
        Handler handler = new Handler();
        handler.post(() -> updateProgress(dialog, value));
    }

    private static void onDownloadProgress(DownloadDialog dialog, FileDownloader sender, byte[] data, long loaded, long total) {
        // An unknown or zero total posts nothing, which avoids dividing by zero. For example, 512
        // of 2048 posts 25.0.
        if (total > 0) {
            final float progress = loaded * 100.0f / total;
            Handler handler = new Handler();
            handler.post(() -> updateProgressFloat(dialog, progress));
        }
    }

    private static void updateProgressFloat(DownloadDialog dialog, float progress) {
        // Rounding up means any progress above 0 shows at least 1: 24.1 shows 25.
        dialog.setProgress((int) Math.ceil(progress));
    }

    private static void updateProgress(DownloadDialog dialog, int value) {
        dialog.setProgress(value);
    }

    private static void onDialogDismiss(DownloadDialog sender, String id, DownloadDialog.DismissListener dismissListener, boolean completed, boolean byUser) {
        // Not completed: cancel the running download and delete its file
        if (!completed) {
            FileDownloader downloader = (FileDownloader) sender.getTag();
            if (downloader != null) {
                downloader.cancel();
                BitmapWriter.delete(BitmapWriter.getFile(id));
            }
        }
        // The caller is notified after any cleanup, whether or not the download completed.
        if (dismissListener != null) {
            dismissListener.onDismiss(completed, byUser);
        }
    }

    /**
     * The key holds a JSON array string, and a missing or empty value starts a new array. A
     * duplicate value is appended again. If the stored text is not valid JSON, the method returns
     * false and leaves the stored value as it was. For example, ["a"] plus "b" becomes ["a","b"].
     */
    public static boolean appendToStoredList(String key, String value) {
        String v = "";
        try {
            v = PreferenceStore.getInstance().getString(key, "");
            JSONArray array = "".equals(v) ? new JSONArray() : new JSONArray(v);
            array.put(value);
            PreferenceStore.getInstance().putString(key, array.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
