/*
 * Feeds a RecyclerView of GIF cells from the items list and drives each cell's download state. The
 * cells are filled in onViewAttachedToWindow, not in onBindViewHolder. That step sets up the cell
 * and makes a GifDownloadTask for its cache file. It then either posts an immediate completion
 * when the file is already cached, or shows the progress thumb. onComplete and onProgress change a
 * cell only when the file name still matches its label tag, because views are recycled. Attaching
 * the last cell sends one load-more request at a time.
 */
package com.galbevio.emoji;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.ui.gif.riffsy.ui.view.GifPanelView;
import com.tormerio.inputmethod.uimodules.ui.gif.riffsy.ui.view.GifView;
import com.tormerio.keyboardutils.view.HSGifImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class GifAdapter extends RecyclerView.Adapter implements GifDownloadTask.GifDownloadCallback {
    public List<GifItem> items = new ArrayList<>();
    /**
     * Set when a load-more request is sent, so that later attaches of the last cell do not send
     * another. clearItems resets it.
     */
    public boolean loading = false;
    final int itemWidth;
    final int itemHeight;
    private GifPanelView panelView;

    public GifAdapter(GifPanelView adapterView, int w, int h) {
        itemWidth = w;
        itemHeight = h;
        this.panelView = adapterView;
    }

    public final void clearItems() {
        loading = false;
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public final void onFailed(View v) {
        ImageView thumb = v.findViewById(R.id.zx);
        thumb.getDrawable().setLevel(0);
        thumb.setVisibility(View.GONE);
        GifView gifView = (GifView) v;
        DownloadTask task = gifView.getTask();
        if (task != null) {
            task.finished = false;
            task.running = false;
        }
    }

    @Override
    public final void onComplete(File file, View v) {
        GifView gifView = (GifView) v;
        HSGifImageView image = gifView.findViewById(R.id.aai);
        String path = (String) image.getTag();
        // The tag holds the item label, and the part of the file name before its first dot must
        // equal it. For example, tag "happy" matches happy.gif but not sad.gif, so a recycled view
        // now showing another label is left alone.
        if (file != null && file.exists() && path != null && path.equals(file.getName().split("\\.")[0])) {
            ImageView thumb = gifView.findViewById(R.id.zx);
            thumb.getDrawable().setLevel(0);
            thumb.setVisibility(View.GONE);
            gifView.setGifEnabled(true);
            image.setImageURI(Uri.fromFile(file));
            image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onProgress(File file, View v, float progress) {
        GifView gifView = (GifView) v;
        View image = gifView.findViewById(R.id.aai);
        String path = (String) image.getTag();
        if (file != null) {
            if (path != null && path.equals(file.getName().split("\\.")[0])) {
                ImageView thumb = v.findViewById(R.id.zx);
                // progress is normally a fraction from 0 to 1, so the level runs from 0 to 100.
                // For example, 0.375 gives level 37.
                thumb.getDrawable().setLevel((int) (progress * 100));
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions.
        return (long) position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final GifView v = (GifView) LayoutInflater.from(parent.getContext()).inflate(R.layout.k2, parent, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        return new GifItemHolder(v);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        GifItemHolder holder = (GifItemHolder) viewHolder;
        final int position = holder.getLayoutPosition();
        if (!items.isEmpty()) {
            GifItem item = items.get(position);
            GifView gifView = (GifView) holder.itemView;
            // GIF playback stays off until onComplete for this cell turns it back on.
            gifView.setGifEnabled(false);
            GifPanelView panelView = this.panelView;
            gifView.gifItem = item;
            gifView.panelView = panelView;
            if (item.showLabel) {
                holder.caption.setVisibility(View.VISIBLE);
                String label = item.label.toUpperCase();
                holder.caption.setText(label);
            } else {
                holder.caption.setVisibility(View.GONE);
            }
            // The download callbacks compare this label tag against the file name.
            holder.gifView.setTag(item.label);

            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            String gifLabel = item.label;
            String gifUrl = item.url;
            View itemView = holder.itemView;
            File file = GifCacheFiles.getGifFile(gifLabel);
            DownloadTask task = new GifDownloadTask(gifUrl, file, itemView, this);
            // A cached file with no pending download is shown right away
            if (file.exists() && !imageLoader.resourceLoader.hasTask(file.getAbsolutePath())) {
                // Marking the task finished keeps the thumb hidden below, and it also makes
                // deleteFile refuse to remove the cached file.
                task.finished = true;
                MainHandler.getInstance().mainHandler.post(new ImageLoader2.CompletionPost(imageLoader, this, file, itemView));
            }

            // A new or still-pending download shows the thumb at level 0 and hides the GIF until a
            // callback arrives.
            if (!task.finished) {
                holder.thumb.getDrawable().setLevel(0);
                holder.thumb.setVisibility(View.VISIBLE);
                holder.gifView.setVisibility(View.INVISIBLE);
            }
            gifView.setDownloadTask(task);
            // Attaching the last cell starts one load-more, but not while a request is already
            // out, not on a fixed tab and not when the adapter is empty.
            if (position == getItemCount() - 1 && !loading) {
                loading = true;
                GifPanelView panel = this.panelView;
                if (!GifTabHelper.isFixedTab(panel.currentTab.tag) && panel.adapter.getItemCount() != 0) {
                    new DebugLogger(AppContext.getContext(), "gif").log("loadMoreDataNow...");
                    String tag = panel.currentTab.tag;
                    try {
                        // The offset is the count of items already shown, for example 20 after a
                        // first page of 20.
                        panel.loadMoreRequest.offset = panel.adapter.getItemCount();
                        // When params are stored, the next pos is added as a param. Otherwise it
                        // is appended to the built URL by hand, and only when it is not blank.
                        if (panel.loadMoreRequest.params.size() > 0) {
                            panel.loadMoreRequest.addParam("pos", GifPosCache.getInstance().getNextPos(tag));
                        } else {
                            DispatchCallback request = panel.loadMoreRequest;
                            String pos = GifPosCache.getInstance().getNextPos(tag);
                            if (pos != null && pos.trim().length() != 0) {
                                request.urlBuilder.append("&").append("pos").append("=").append(pos);
                            }
                        }
                        GifExecutor.execute(panel.loadMoreRequest);
                    } catch (Exception e) {
                        panel.onLoadMoreFailed();
                    }
                }
            }
        }
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Sizes the GIF image and the shadow view to the cell size, and gives the thumb a new
     * placeholder drawable whose level later shows progress.
     */
    final class GifItemHolder extends RecyclerView.ViewHolder {
        HSGifImageView gifView;
        TextView caption;
        ImageView thumb;

        public GifItemHolder(View itemView) {
            super(itemView);
            gifView = itemView.findViewById(R.id.aai);
            ViewGroup.LayoutParams lp = gifView.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            gifView.setLayoutParams(lp);
            gifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb = itemView.findViewById(R.id.zx);
            thumb.setImageDrawable(new PlaceholderDrawable(0));
            caption = itemView.findViewById(R.id.a71);
            View shadow = itemView.findViewById(R.id.l1);
            lp = shadow.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            shadow.setLayoutParams(lp);
        }
    }
}
