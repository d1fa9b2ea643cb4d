package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.tormerio.inputmethod.uimodules.widget.ProgressButton;

import java.io.IOException;
import java.io.InputStream;

/**
 * One cell of the theme-element grid: the element's preview (or its colour or name), a check
 * mark on the chosen element, and a progress bar while it downloads. A tap chooses an element
 * that is on the device and downloads one that is not; the page chooses it once downloaded.
 */
public class ThemeItemBinder<T extends ThemeResource> extends ItemBinder<T, ThemeItemBinder.DownloadViewHolder> {

    public static class DownloadViewHolder extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final TextView label;
        public final View checkMark;
        public final View statusView;
        public final ProgressButton progressBar;

        public DownloadViewHolder(View view) {
            super(view);
            preview = view.findViewById(R.id.themes07_preview);
            label = view.findViewById(R.id.themes07_label);
            checkMark = view.findViewById(R.id.themes07_check);
            statusView = view.findViewById(R.id.themes07_status);
            progressBar = view.findViewById(R.id.themes07_progress);
        }
    }

    protected final EmojiCategoryFragment page;

    public ThemeItemBinder(EmojiCategoryFragment page) {
        this.page = page;
    }

    @Override
    protected DownloadViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new DownloadViewHolder(inflater.inflate(R.layout.themes07_element_item, parent, false));
    }

    @Override
    protected void bind(DownloadViewHolder holder, final T item) {
        bindElement(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onElementClicked(item);
            }
        });
    }

    public void bindElement(DownloadViewHolder holder, ThemeResource element) {
        Bitmap preview = loadPreview(element.getPreviewUrl());
        holder.preview.setImageBitmap(preview);
        if (element instanceof FontColorTheme) {
            holder.preview.setBackgroundColor(Color.parseColor(element.name));
        }
        holder.label.setText(preview == null && !(element instanceof FontColorTheme) ? element.name : "");
        holder.checkMark.setVisibility(element.name.equals(page.currentId) ? View.VISIBLE : View.GONE);
        boolean downloading = DownloadManager3.getInstance().isDownloading(element);
        holder.statusView.setVisibility(downloading ? View.VISIBLE : View.INVISIBLE);
        holder.progressBar.setVisibility(downloading ? View.VISIBLE : View.INVISIBLE);
        holder.progressBar.setProgress(DownloadManager3.getInstance().getProgress(element));
    }

    /** Chooses an element on the device; starts the download of one that is not. */
    protected void onElementClicked(ThemeResource element) {
        final String earlier = page.currentId;
        page.currentId = element.name;
        if (element.isBuiltIn()) {
            page.selectionManager.setComponent(element);
            page.registerItem(element);
            page.notifyListener();
        } else {
            // A failed download chooses nothing: the earlier choice gets the check back.
            DownloadManager3.getInstance().addListener(element, new DownloadManager3.DownloadListener() {
                @Override
                public void onDownloadStart(ThemeInfo2 item) {
                }

                @Override
                public void onDownloadProgress(ThemeInfo2 item, float progress) {
                }

                @Override
                public void onDownloadConnecting(ThemeInfo2 item) {
                }

                @Override
                public void onDownloadSuccess(ThemeInfo2 item) {
                }

                @Override
                public void onDownloadFailed(ThemeInfo2 item) {
                    if (item.getId().equals(page.currentId)) {
                        page.currentId = earlier;
                        page.refreshAdapter();
                    }
                }

                @Override
                public void onDownloadEnd(ThemeInfo2 item) {
                    DownloadManager3.getInstance().removeListener(item, this);
                }
            });
            DownloadManager3.getInstance().startDownload(element);
        }
        page.refreshAdapter();
    }

    /** The preview at a file path or a file:///android_asset/ address; null when absent. */
    static Bitmap loadPreview(String url) {
        if (url == null) {
            return null;
        }
        String asset = "file:///android_asset/";
        if (url.startsWith(asset)) {
            InputStream in = null;
            try {
                in = AppContext.getContext().getAssets().open(url.substring(asset.length()));
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return BitmapFactory.decodeFile(url);
    }
}
