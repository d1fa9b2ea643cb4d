package com.galbevio.emoji;

import android.content.Context;
import android.view.View;

/** Entry point of image requests: ImageLoader.with(context).load(url).into(imageView). */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static ImageRequest with(Context context) {
        return new ImageRequest(context);
    }

    public static ImageRequest with(View view) {
        return new ImageRequest(view.getContext());
    }
}
