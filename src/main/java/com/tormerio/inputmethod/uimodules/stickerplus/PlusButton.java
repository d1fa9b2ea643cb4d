/*
 * Builds a frame holding one centred 22dp icon with 10dp side margins, drawn at 80% opacity. The
 * icon is the theme's "menu_plus.png" when the theme supplies it, and otherwise a bundled drawable
 * tinted with BaseFunctionBar.tintIcon. overlayView is never assigned here, so callers set it.
 * removePlusView detaches that view, hides it and drops the reference.
 */
package com.tormerio.inputmethod.uimodules.stickerplus;

import android.support.v4.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tormerio.inputmethod.uimodules.BaseFunctionBar;
import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.ColorDrawableFactory;
import com.galbevio.emoji.DensityUtils;
import com.galbevio.emoji.R;
import com.galbevio.emoji.ThemeManager2;

/**
 * Plus功能的入口Button
 */
public class PlusButton extends FrameLayout {

    /**
     * Set from outside this class; removePlusView is the only code here that reads it, and it
     * clears it.
     */
    public View overlayView;

    public PlusButton(Context context) {
        this(context, null);
    }

    public PlusButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundDrawable(ColorDrawableFactory.create());

        // Width and height are both 22dp. Density is read from the application context, not the
        // view's own context.
        LayoutParams layoutParams = new LayoutParams(
                DensityUtils.dpToPx(AppContext.get(), 22.0F),
                DensityUtils.dpToPx(AppContext.get(), 22.0F));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = DensityUtils.dpToPx(AppContext.get(), 10.0F);
        layoutParams.rightMargin = DensityUtils.dpToPx(AppContext.get(), 10.0F);

        AppCompatImageView imageView = new AppCompatImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        Drawable plusIcon = ThemeManager2.getDrawable("menu_plus.png", (Drawable) null);
        // A null result means the theme has no "menu_plus.png". Only the bundled fallback is
        // tinted; a themed icon is used exactly as supplied.
        if (plusIcon == null) {
            plusIcon = ContextCompat.getDrawable(context, R.drawable.d_);
            plusIcon = BaseFunctionBar.tintIcon(plusIcon);
        }
        imageView.setImageDrawable(plusIcon);
        imageView.setAlpha(0.8F);
        addView(imageView);
    }

    public final void removePlusView() {
        // With no overlay set this does nothing, so repeated calls are harmless.
        if (null != overlayView) {
            removeView(overlayView);
            overlayView.setVisibility(GONE);
            overlayView = null;
        }
    }
}
