/*
 * Fills the preview grid with every sticker of one group. Each position i becomes an image URL
 * from StickerGroup.getStickerImageUrl with the group's name and image suffix, which is loaded
 * into the cell's icon with a placeholder and full caching. Cells come from a single layout held
 * by ImageViewHolder, and each bind also sets a rounded background on the cell.
 */
package com.galbevio.emoji;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormerio.inputmethod.uimodules.ui.sticker.StickerGroup;

public final class StickerPreviewAdapter extends RecyclerView.Adapter {

    private StickerGroup stickerGroup;

    public StickerPreviewAdapter(StickerGroup stickerGroup) {
        this.stickerGroup = stickerGroup;
    }

    @Override
    public final int getItemCount() {
        // Positions 0 to stickerCount - 1 are the indexes passed to the URL builder.
        return stickerGroup.stickerCount;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ImageViewHolder imageHolder = (ImageViewHolder) viewHolder;
        ImageView imageView = imageHolder.iconView;
        String imageUrl = StickerGroup.getStickerImageUrl(i, stickerGroup.name, stickerGroup.stickerImageSuffix);
        ImageLoader.with(imageView)
                .load(imageUrl)
                .apply(new ImageOptions().placeholder(R.drawable.l2).cacheStrategy(CacheStrategy.ALL))
                .into(imageView);

        // The background is rebuilt on each bind from transparent, a light grey and a 6 dp size.
        imageHolder.itemView.setBackgroundDrawable(ColorDrawableFactory.create(
                Color.TRANSPARENT,
                Color.parseColor("#dfdfdf"),
                ScreenUtils2.dpToPx(6)));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes are not applied from
        // the grid.
        View itemView = View.inflate(AppContext.getContext(), R.layout.kh, null);
        return new ImageViewHolder(itemView);
    }

    final class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        ImageViewHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.a5y);
        }
    }
}
