/*
 * Downloads the sticker group passed in the intent and shows its progress in a download dialog
 * laid over a centered, undimmed window. onCreate builds the listener, registers it with
 * DownloadManager3 for the group, stores it in a field and only then starts the download. The
 * listener maps connecting, progress, success and failure to dialog text and percentage. It is
 * removed when the dialog closes, which also finishes the activity, or else in onDestroy; the
 * field is nulled after removal so the two paths do not both remove it.
 */
package com.galbevio.emoji;

import android.support.v4.content.ContextCompat;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

public class StickerDownloadActivity extends BaseActivity2 {

    private StickerGroup stickerGroup;
    private DownloadManager3.DownloadListener downloadListener;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        overridePendingTransition(R.anim.y, R.anim.a0);
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.gravity = Gravity.CENTER;
        windowLayoutParams.dimAmount = 0f;
        getWindow().setAttributes(windowLayoutParams);
        // FLAG_ALT_FOCUSABLE_IM on a focusable window marks it as not needing to interact with the
        // input method; FLAG_LAYOUT_IN_SCREEN lays it out over the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        // The intent must carry a StickerGroup under "sticker_group"; it is the key for the
        // listener and the source of the preview image URL.
        stickerGroup = getIntent().getParcelableExtra("sticker_group");
        final Resources resources = AppContext.getContext().getResources();
        final DownloadDialog dialog = new DownloadDialog(this);
        DownloadManager3.DownloadListener downloadListener = new DownloadManager3.DownloadListener() {
            @Override
            public void onDownloadStart(ThemeInfo2 themeInfo2) {
            }

            @Override
            public void onDownloadProgress(ThemeInfo2 themeInfo2, float progress) {
                // Shows 5 points less than reported, never below 0: 42.7 becomes 37 and 3 becomes
                // 0; only onDownloadSuccess shows 100.
                float progressToSet = progress - 5;
                if (progressToSet > 0) {
                    progressToSet = progress - 5;
                } else {
                    progressToSet = 0;
                }
                dialog.setProgress((int) progressToSet);
            }

            @Override
            public void onDownloadEnd(ThemeInfo2 themeInfo2) {
                if (themeInfo2.isDownloaded()) {
                } else {
                    // 下载失败: onDownloadFailed has said so; the dialog stays until the user closes it.
                }
            }

            @Override
            public void onDownloadConnecting(ThemeInfo2 themeInfo2) {
                // Connecting resets the bar to 0 with its status text, as failure does with its
                // own text.
                dialog.setConnectionStateText(resources.getString(R.string.tc));
                dialog.setProgress(0);
            }

            @Override
            public void onDownloadSuccess(ThemeInfo2 themeInfo2) {
                dialog.setProgress(100);
            }

            @Override
            public void onDownloadFailed(ThemeInfo2 themeInfo2) {
                dialog.setConnectionStateText(resources.getString(R.string.amj));
                dialog.setProgress(0);
            }
        };

        // The close callback ignores both success and retry flags; every close unregisters the
        // listener and finishes.
        dialog.configure(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.ic_sticker_loading_image),
                resources.getString(R.string.q0), resources.getString(R.string.ajj), "App_DownloadingEffects_StickersFonts_Express",
                (isSuccess, isRetry) -> onDownloadClosed(downloadListener, isSuccess, isRetry), false);

        ImageView previewImageView = dialog.findViewById(R.id.sa);
        // The dialog layout may lack the preview view, so the image is loaded only when it is
        // found.
        if (previewImageView != null) {
            previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.with(this).load(stickerGroup.previewImageUrl).into(previewImageView);
        }

        getWindow().addContentView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        DownloadManager3.getInstance().addListener(stickerGroup, downloadListener);
        // The local variable shadows this field; storing it lets onDestroy remove the listener if
        // the dialog was never closed.
        this.downloadListener = downloadListener;
        DownloadManager3.getInstance().startDownload(stickerGroup);
    }

    private void onDownloadClosed(DownloadManager3.DownloadListener downloadListener, boolean isSuccess, boolean isRetry) {
        DownloadManager3.getInstance().removeListener(stickerGroup, downloadListener);
        // Nulling the field makes onDestroy skip a second removal after finish.
        this.downloadListener = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        if (downloadListener != null) {
            DownloadManager3.getInstance().removeListener(stickerGroup, downloadListener);
            downloadListener = null;
        }
        super.onDestroy();
    }
}
