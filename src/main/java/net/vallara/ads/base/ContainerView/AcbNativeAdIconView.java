package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbevio.emoji.AdError2;
import com.galbevio.emoji.ImageLoadRequest;

/**
 * The icon slot of a native ad view: shows the image at a URL, downloaded into the ad image cache.
 */
public class AcbNativeAdIconView extends FrameLayout {
    private final ImageView imageView;

    public AcbNativeAdIconView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final ImageView getImageView() {
        return imageView;
    }

    /**
     * Loads the image at url into the image view; an empty url leaves it as it is.
     */
    public final void loadImage(Context context, String url) {
        showImage(context, imageView, url);
    }

    static void showImage(Context context, final ImageView target, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final ImageLoadRequest request = new ImageLoadRequest(context, url, null);
        request.listener = new ImageLoadRequest.LoadListener() {
            @Override
            public void onSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.setImageBitmap(BitmapFactory.decodeFile(request.target.getPath()));
                    }
                });
            }

            @Override
            public void onFailure(AdError2 error) {
            }
        };
        com.galbevio.emoji.DefaultQueueHolder.getQueue().enqueue(request, true);
    }
}
