package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * One image load: what to produce (drawable, bitmap or GIF), the options, the source and, when
 * set, a listener that hears the result before the view gets it.
 */
public final class ImageRequest {
    private enum Type {
        DRAWABLE, BITMAP, GIF
    }

    private final Context context;
    private Type type = Type.DRAWABLE;
    private ImageOptions options = new ImageOptions();
    private Object model;
    public ImageLoadListener listener;

    ImageRequest(Context context) {
        this.context = context;
    }

    public ImageRequest asDrawable() {
        type = Type.DRAWABLE;
        return this;
    }

    public ImageRequest asBitmap() {
        type = Type.BITMAP;
        return this;
    }

    /** Plays an animated GIF where the platform can (API 28+), else shows its first frame. */
    public ImageRequest asGif() {
        type = Type.GIF;
        return this;
    }

    public ImageRequest apply(ImageOptions options) {
        this.options = options;
        return this;
    }

    /** model: a URL, URI or file path (String, File or android.net.Uri). */
    public ImageRequest load(Object model) {
        this.model = model;
        return this;
    }

    public void into(final ImageView view) {
        if (ViewTargetTag.tagId != null) {
            view.setTag(ViewTargetTag.tagId, this);
        } else {
            view.setTag(this);
        }
        ViewTargetTag.isTagUsed = true;
        if (options.placeholder != null) {
            view.setImageDrawable(options.placeholder);
        } else if (options.placeholderId != 0) {
            view.setImageResource(options.placeholderId);
        } else {
            view.setImageDrawable(null);
        }
        if (model == null) {
            fail(new ImageLoadException("No image to load", null));
            return;
        }
        ImageViewTarget target = new ImageViewTarget(view);
        final int width = options.width > 0 ? options.width : target.getWidth();
        final int height = options.height > 0 ? options.height : target.getHeight();
        ImageFetcher.getInstance().fetch(context, model.toString(), width, height, type == Type.GIF, options.cacheStrategy != CacheStrategy.PREVIEW,
                ImageMemoryCache.get(context), ImageScaleTypes.POWER_OF_2, new ImageFetcher.Callback() {
            @Override
            public void onLoaded(Object loaded) {
                if (!isCurrent(view)) {
                    return;
                }
                if (loaded instanceof Drawable) {
                    if (listener == null || !listener.onResourceReady(loaded)) {
                        view.setImageDrawable((Drawable) loaded);
                        ((Animatable) loaded).start();
                    }
                    return;
                }
                Bitmap bitmap = (Bitmap) loaded;
                if (options.centerCrop && width > 0 && height > 0) {
                    bitmap = centerCrop(bitmap, width, height);
                }
                if (options.transform != null) {
                    bitmap = options.transform.transform(bitmap);
                }
                Object resource = type == Type.BITMAP ? bitmap : new BitmapDrawable(view.getResources(), bitmap);
                if (listener != null && listener.onResourceReady(resource)) {
                    return;
                }
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed(Exception e) {
                if (isCurrent(view)) {
                    fail(new ImageLoadException("Failed to load " + model, e));
                }
            }
        });
    }

    private boolean isCurrent(ImageView view) {
        return (ViewTargetTag.tagId != null ? view.getTag(ViewTargetTag.tagId) : view.getTag()) == this;
    }

    private void fail(ImageLoadException e) {
        if (listener != null) {
            listener.onLoadFailed(e);
        }
    }

    /** Scales the bitmap to cover width x height and cuts off what sticks out. */
    private static Bitmap centerCrop(Bitmap source, int width, int height) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int cropWidth = Math.min(source.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(source.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2, (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
