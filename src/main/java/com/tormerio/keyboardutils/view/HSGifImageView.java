package com.tormerio.keyboardutils.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

/** The image of a GIF cell; its animation runs only while the GIF is enabled. */
public class HSGifImageView extends GifImageView {
    private boolean gifEnabled;

    public HSGifImageView(Context context) {
        super(context);
    }

    public HSGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifEnabled(boolean enabled) {
        gifEnabled = enabled;
        updateAnimation();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateAnimation();
    }

    private void updateAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            if (gifEnabled) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
    }
}
