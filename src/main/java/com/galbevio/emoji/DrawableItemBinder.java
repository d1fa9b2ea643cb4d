package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

/**
 * Background cells made from drawables: R.drawable.pj takes a photo for the background; any other
 * drawable becomes the background itself.
 */
public class DrawableItemBinder extends ItemBinder<Integer, ThemeItemBinder.DownloadViewHolder> {
    private final EmojiCategoryFragment page;

    public DrawableItemBinder(EmojiCategoryFragment page) {
        this.page = page;
    }

    @Override
    protected ThemeItemBinder.DownloadViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ThemeItemBinder.DownloadViewHolder(inflater.inflate(R.layout.themes07_element_item, parent, false));
    }

    @Override
    protected void bind(ThemeItemBinder.DownloadViewHolder holder, final Integer item) {
        holder.preview.setImageResource(item);
        holder.checkMark.setVisibility(String.valueOf(item).equals(page.currentId) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == R.drawable.pj) {
                    // The page takes the photo in onActivityResult.
                    EasyImagePicker.pickImage(page);
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeResource(page.getResources(), item);
                String path = ThemePaths.getCacheDir2() + File.separator + "custom_theme_bg_" + item + ".jpg";
                if (BitmapSaver.saveJpeg(bitmap, path)) {
                    page.selectionManager.type = CustomThemeConfig.SourceType.CUSTOM;
                    page.selectionManager.customPath = path;
                    page.currentId = String.valueOf(item);
                    page.notifyListener();
                    page.refreshAdapter();
                }
            }
        });
    }
}
