/*
 * Binds ordinary theme cells, each showing a preview cropped to a fixed thumbnail size. A cell
 * also shows an overlay when it holds the current theme and, for custom themes in edit mode, a
 * delete button. All sizes are computed once in the constructor and applied to each new holder.
 * The image loads as a bitmap and is redrawn by the load listener, which also sets the overlay and
 * delete-button visibility. Tapping the thumbnail applies the theme unless it is a custom one
 * being edited.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public final class ThemeItemDelegate extends EmojiItemDelegate {
    private int cellHeight;
    private int cellWidth;
    int thumbHeight;
    int thumbWidth;
    private int innerWidth;
    private int innerHeight;
    private final ImageOptions imageOptions;

    public ThemeItemDelegate(int i) {
        // Example: a 1080 px screen over 4 columns gives a 270 x 144 cell (270 * 150 / 280), and
        // the thumbnail below is 250 x 124.
        this.cellWidth = DeviceChecker.getScreenWidth(AppContext.getContext().getResources()) / i;
        this.cellHeight = (int) ((((float) this.cellWidth) * 150.0f) / 280.0f);
        this.innerWidth = this.cellWidth;
        this.innerHeight = this.cellHeight;
        this.thumbWidth = (int) ((((float) this.innerWidth) * 260.0f) / 280.0f);
        this.thumbHeight = (int) ((((float) this.innerHeight) * 130.0f) / 150.0f);
        // Images are requested at the thumbnail size and cached with the preview strategy.
        this.imageOptions = new ImageOptions().cacheStrategy(CacheStrategy.PREVIEW).override(this.thumbWidth, this.thumbHeight);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        ThemeItemViewHolder themeItemViewHolder = new ThemeItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fv, viewGroup, false));
        ViewGroup.LayoutParams layoutParams = themeItemViewHolder.itemView.getLayoutParams();
        layoutParams.width = this.cellWidth;
        layoutParams.height = this.cellHeight;
        // Params objects are changed in place without setLayoutParams; the new sizes take effect
        // when the fresh view is first laid out.
        layoutParams = themeItemViewHolder.selectedOverlay.getLayoutParams();
        layoutParams.width = this.innerWidth;
        layoutParams.height = this.innerHeight;
        layoutParams = themeItemViewHolder.thumbFrame.getLayoutParams();
        layoutParams.width = this.thumbWidth;
        layoutParams.height = this.thumbHeight;
        return themeItemViewHolder;
    }

    @Override
    public final void bindViewHolder(Object obj, int i, RecyclerView.ViewHolder holder) {
        final ThemeItemViewHolder themeItemViewHolder = (ThemeItemViewHolder) holder;
        final ThemeItem themeItem = (ThemeItem) ((List) obj).get(i);
        final String themeName = themeItem.theme.themeName;
        final String displayName = themeItem.theme.displayName;
        // Holders are reused, so the previous image, delete button and overlay are cleared before
        // the new load completes.
        themeItemViewHolder.thumbnail.setImageDrawable(null);
        themeItemViewHolder.deleteButton.setVisibility(View.GONE);
        themeItemViewHolder.selectedOverlay.setVisibility(View.GONE);
        // Built-in themes keep their preview in the app assets, so their path gets the asset URL
        // prefix; other sources use the path as given.
        String imagePath = themeItem.theme.themeSource == ThemeInfo.ThemeSource.BUILD_IN ? "file:///android_asset/" + themeItem.theme.getPreviewImagePath() : themeItem.theme.getPreviewImagePath();
        ImageRequest imageRequest = ImageLoader.with(AppContext.getContext()).asBitmap().apply(this.imageOptions);
        imageRequest.listener = new ImageLoadListener() {
            @Override
            public final boolean onLoadFailed(ImageLoadException imageLoadException) {
                return false;
            }

            @Override
            public final boolean onResourceReady(Object obj) {
                Bitmap bitmap = (Bitmap) obj;
                // Overlay and delete button are set only here, after a successful load; if loading
                // fails they stay hidden.
                themeItemViewHolder.selectedOverlay.setVisibility(ThemeManager2.getCurrentThemeName().equals(themeName) ? View.VISIBLE : View.GONE);
                ThemeItemDelegate themeItemDelegate = ThemeItemDelegate.this;
                ImageView imageView = themeItemViewHolder.thumbnail;
                if (!(bitmap == null || bitmap.getHeight() <= 0 || bitmap.getWidth() <= 0)) {
                    // Scale to cover the thumbnail area and crop the overflow
                    Matrix matrix = new Matrix();
                    float scale;
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Compares aspect ratios without division: a bitmap relatively wider than the
                    // thumbnail is scaled to its height, otherwise to its width, so it covers the
                    // whole area. With a 250 x 124 thumbnail, 1000 x 400 scales by 0.31 to 310 x
                    // 124, and 500 x 500 scales by 0.5 to 250 x 250.
                    if (width * themeItemDelegate.thumbHeight > height * themeItemDelegate.thumbWidth) {
                        scale = (float) themeItemDelegate.thumbHeight / (float) height;
                    } else {
                        scale = (float) themeItemDelegate.thumbWidth / (float) width;
                    }
                    matrix.setScale(scale, scale);
                    Canvas canvas = new Canvas();
                    new Paint().setAntiAlias(true);
                    Bitmap createBitmap = Bitmap.createBitmap(themeItemDelegate.thumbWidth, themeItemDelegate.thumbHeight, Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(createBitmap);
                    // The matrix only scales, so the image is drawn from the top-left corner and
                    // whatever exceeds the new bitmap on the right or bottom is cut off.
                    canvas.drawBitmap(bitmap, matrix, new Paint());
                    imageView.setImageBitmap(createBitmap);
                }
                if (themeItem.isCustom && themeItem.isEditMode) {
                    // The current theme never gets a delete button.
                    themeItemViewHolder.deleteButton.setVisibility(!ThemeManager2.getCurrentThemeName().equals(themeName) ? View.VISIBLE : View.GONE);
                }
                return true;
            }
        };
        imageRequest.load(imagePath).into(themeItemViewHolder.thumbnail);
        themeItemViewHolder.thumbFrame.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (themeItem.isCustom && themeItem.isEditMode) {
                    return;
                }
                PreferenceStore.getInstance().putInt("locker_enable_showed", 0);
                if (!ThemeManager2.getCurrentTheme().themeName.equals(themeName)) {
                    // A failed apply shows a toast with the display name.
                    if (!ThemeRepository.applyTheme(themeName, null)) {
                        ToastUtil.show(String.format(AppContext.getContext().getResources().getString(R.string.akx), new Object[]{displayName}));
                    }
                }
            }
        });
        if (themeItem.isCustom) {
            // Only custom themes get a delete listener, which removes the theme by name and logs
            // the event.
            themeItemViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    CustomThemeManager.getInstance().removeTheme(themeName);
                    EventLogger2.logEvent("keyboard_customtheme_deleted");
                }
            });
        }
    }

    @Override
    public final boolean isForViewType(Object obj, int i) {
        ThemeInfo keyboardTheme = ((ThemeItem) ((List) obj).get(i)).theme;
        // A ThemeItem counts as a theme cell only when it has a theme whose name is non-blank
        // after trimming.
        return (keyboardTheme == null || keyboardTheme.themeName == null || keyboardTheme.themeName.trim().length() <= 0) ? false : true;
    }
}
