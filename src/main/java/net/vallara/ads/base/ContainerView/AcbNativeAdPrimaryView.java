package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The main media slot of a native ad view: shows the image at a URL, or a network's own media
 * view in its place.
 */
public class AcbNativeAdPrimaryView extends FrameLayout {
    private ImageView imageView;

    public AcbNativeAdPrimaryView(Context context) {
        super(context);
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final void loadImage(Context context, String url) {
        removeAllViews();
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AcbNativeAdIconView.showImage(context, imageView, url);
    }

    /**
     * Shows the network's media view instead of an image.
     */
    public final void setMediaView(View mediaView) {
        removeAllViews();
        imageView = null;
        addView(mediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
