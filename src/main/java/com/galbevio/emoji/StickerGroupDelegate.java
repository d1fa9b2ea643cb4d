package com.galbevio.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** A sticker group card (preview image and name) of the home sticker list; a tap opens the group. */
public final class StickerGroupDelegate extends EmojiItemDelegate<List<StickerItem3>> {

    public interface StickerClickListener {
        void onStickerClick(StickerItem3 item);
    }

    private final StickerClickListener listener;

    public StickerGroupDelegate(StickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isForViewType(List<StickerItem3> items, int position) {
        return items.get(position).group != null;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.iap14_sticker_group_item, parent, false)) {
        };
    }

    @Override
    protected void bindViewHolder(List<StickerItem3> items, int position, RecyclerView.ViewHolder holder) {
        final StickerItem3 item = items.get(position);
        ImageView preview = holder.itemView.findViewById(R.id.iap14_sticker_group_preview);
        ImageLoader.with(preview).load(item.group.previewImageUrl).into(preview);
        ((TextView) holder.itemView.findViewById(R.id.iap14_sticker_group_name)).setText(item.group.displayName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStickerClick(item);
            }
        });
    }
}
