package com.tormerio.inputmethod.uimodules.ui.gif.riffsy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galbevio.emoji.DownloadTask;
import com.galbevio.emoji.GifCacheFiles;
import com.galbevio.emoji.GifItem;
import com.galbevio.emoji.GifTagItem;
import com.galbevio.emoji.ImeHelper;
import com.galbevio.emoji.StickerUtils;
import com.tormerio.inputmethod.uimodules.ui.sticker.Sticker;
import com.galbevio.emoji.R;
import com.tormerio.keyboardutils.view.HSGifImageView;

/**
 * A cell of the GIF grid (layout k2). The adapter hands it the download task of its item when it
 * attaches; prepareTask makes that the task the attach listener starts or cancels. Tapping a tag
 * cell searches the panel for the tag; tapping a downloaded GIF sends it into the current app, as a
 * sticker tap does.
 */
public class GifView extends FrameLayout implements View.OnClickListener {
    public GifItem gifItem;
    public GifPanelView panelView;
    private DownloadTask task;
    private DownloadTask pendingTask;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public DownloadTask getTask() {
        return task;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        pendingTask = downloadTask;
    }

    public void prepareTask() {
        if (pendingTask != null) {
            task = pendingTask;
            pendingTask = null;
        }
    }

    public void setGifEnabled(boolean enabled) {
        ((HSGifImageView) findViewById(R.id.aai)).setGifEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (gifItem instanceof GifTagItem && panelView != null) {
            panelView.search(gifItem.label);
        } else if (gifItem != null && GifCacheFiles.getGifFile(gifItem.label).exists()) {
            StickerUtils.sendSticker(new Sticker("file://" + GifCacheFiles.getGifFile(gifItem.label).getAbsolutePath()),
                    ImeHelper.getCurrentPackageName());
        }
    }
}
