/*
 * A themed frame that stacks a menu icon over a back icon at its center and switches between them.
 * toggle() crossfades the two with a quarter-turn rotation, and picks the direction from whether
 * the menu icon is currently shown. setButtonType() switches them instantly by visibility, with no
 * animation. currentIcon records the icon that setButtonType last made visible, and
 * menuToBackAnimation lets toggle detect a menu-to-back change that is still running. Icons come
 * from the current theme when it supplies them, and otherwise from tinted drawable resources with
 * the same base name.
 */
package com.galbevio.emoji;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormerio.inputmethod.uimodules.BaseFunctionBar;

public final class MenuBackButton extends FrameLayout implements FunctionContainerLayout.NewTipChecker {
    private AppCompatImageView menuIcon;
    private AppCompatImageView backIcon;
    /**
     * The icon made visible by the last setButtonType call; it starts as menuIcon, which matches
     * the initial buttonType of 1.
     */
    private View currentIcon;
    /**
     * Only animateToBack sets this, so toggle can tell whether the menu icon is partway through
     * fading toward the back icon.
     */
    private Animation menuToBackAnimation;

    public MenuBackButton(Context context) {
        super(context, null, 0);
        // One shared params object centers both icons, so they sit exactly on top of each other.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        menuIcon = new AppCompatImageView(getContext());
        menuIcon.setLayoutParams(layoutParams);
        menuIcon.setImageDrawable(loadIcon("menu_function.png"));
        addView(menuIcon);

        backIcon = new AppCompatImageView(getContext());
        backIcon.setLayoutParams(layoutParams);
        backIcon.setImageDrawable(loadIcon("menu_back.png"));
        // The back icon starts hidden, so at first only the menu icon shows.
        backIcon.setVisibility(View.INVISIBLE);
        addView(backIcon);

        currentIcon = menuIcon;
    }

    // Prefers the theme's icon, falls back to the bundled drawable resource
    private Drawable loadIcon(String name) {
        Drawable d = ThemeManager2.getThemeDrawable(name, (Drawable) null);
        if (d == null) {
            Drawable res = VectorDrawableCompat.create(getResources(), getDrawableResId(name), null);
            // Only the resource fallback is tinted; a drawable from the theme is used as it comes.
            d = BaseFunctionBar.tintIcon(res);
        }
        return d;
    }

    /**
     * Drops everything from the first dot on, so "menu_back.png" looks up the drawable "menu_back"
     * in the app package; getIdentifier returns 0 when no such resource exists.
     */
    private static int getDrawableResId(String resourceName) {
        if (resourceName.contains(".")) {
            resourceName = resourceName.substring(0, resourceName.indexOf("."));
        }
        return AppContext.getContext().getResources().getIdentifier(resourceName, "drawable", AppContext.getContext().getPackageName());
    }

    /**
     * Rotates the menu icon from 0 to 90 degrees while fading it out, and the back icon from -90
     * to 0 while fading it in. Both run for 300 ms around their centers. The back icon is made
     * visible first so that its fade-in can be seen.
     */
    private void animateToBack() {
        backIcon.setVisibility(View.VISIBLE);
        RotateAnimation rotateAnimation1 = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setDuration(300);
        // fillAfter keeps the faded, rotated end state; the listener then really hides the menu
        // icon, so that isShown() reports false afterwards.
        rotateAnimation1.setFillAfter(true);
        rotateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f, 0f);
        alphaAnimation1.setDuration(300);
        alphaAnimation1.setFillAfter(true);
        AnimationSet animationSet1 = new AnimationSet(true);
        animationSet1.addAnimation(rotateAnimation1);
        animationSet1.addAnimation(alphaAnimation1);
        animationSet1.setInterpolator(new EaseInterpolator());
        // Stored so that toggle can recognise this set while it is still running on the menu icon.
        menuToBackAnimation = animationSet1;

        RotateAnimation rotateAnimation2 = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation2.setDuration(300);
        rotateAnimation2.setFillAfter(true);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0f, 1f);
        alphaAnimation2.setDuration(300);
        alphaAnimation2.setFillAfter(true);
        AnimationSet animationSet2 = new AnimationSet(true);
        animationSet2.addAnimation(rotateAnimation2);
        animationSet2.addAnimation(alphaAnimation2);
        animationSet2.setInterpolator(new EaseInterpolator());

        menuIcon.startAnimation(animationSet1);
        backIcon.startAnimation(animationSet2);
    }

    /**
     * The mirror of animateToBack. The menu icon turns from 90 back to 0 and fades in, the back
     * icon turns from 0 to -90 and fades out, and the back icon is hidden once its rotation ends.
     */
    private void animateToMenu() {
        menuIcon.setVisibility(View.VISIBLE);
        RotateAnimation rotateAnimation1 = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setDuration(300);
        rotateAnimation1.setFillAfter(true);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0f, 1f);
        alphaAnimation1.setDuration(300);
        alphaAnimation1.setFillAfter(true);
        AnimationSet animationSet1 = new AnimationSet(true);
        animationSet1.addAnimation(rotateAnimation1);
        animationSet1.addAnimation(alphaAnimation1);
        animationSet1.setInterpolator(new EaseInterpolator());

        RotateAnimation rotateAnimation2 = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation2.setDuration(300);
        rotateAnimation2.setFillAfter(true);
        rotateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1f, 0f);
        alphaAnimation2.setDuration(300);
        alphaAnimation2.setFillAfter(true);
        AnimationSet animationSet2 = new AnimationSet(true);
        animationSet2.addAnimation(rotateAnimation2);
        animationSet2.addAnimation(alphaAnimation2);
        animationSet2.setInterpolator(new EaseInterpolator());
        menuIcon.startAnimation(animationSet1);
        backIcon.startAnimation(animationSet2);
    }

    @Override
    public boolean shouldShowNewTip() {
        // Only type 1, the menu state, asks for the new-item tip.
        return buttonType == 1;
    }

    /**
     * The direction follows the menu icon's visibility, not buttonType. isShown() also requires
     * every ancestor to be visible.
     */
    public void toggle() {
        Animation running = menuIcon.getAnimation();
        boolean hidingMenu = running != null && running == menuToBackAnimation && !running.hasEnded();
        menuIcon.clearAnimation();
        backIcon.clearAnimation();
        // A menu-to-back animation that is still running is cut short, and the menu icon is hidden
        // by hand so the check below reverses toward the menu. Example: a second tap 150 ms after
        // the first finds the set unfinished, hides the menu icon, sees isShown() false and calls
        // animateToMenu.
        if (hidingMenu) {
            menuIcon.setVisibility(View.INVISIBLE);
        }
        if(menuIcon.isShown()) {
            animateToBack();
        } else {
            animateToMenu();
        }
    }

    /**
     * 1 shows the menu icon; 2, 4, 5 and 6 show the back icon; setButtonType rejects any other
     * value.
     */
    private int buttonType = 1;

    public int getButtonType() {
        return buttonType;
    }

    /**
     * Swaps visibility without animation and returns early when the type is unchanged; an
     * unsupported type throws IllegalArgumentException.
     */
    public void setButtonType(int type) {
        if(buttonType == type) return;
        buttonType = type;
        ImageView next;
        switch (buttonType) {
            case 1:
                next = menuIcon;
                break;

            case 2:
            case 4:
            case 5:
            case 6:
                next = backIcon;
                break;

            default:
                throw new IllegalArgumentException("set setting button type wrong !");
        }

        // Hides whichever icon was last made current, so after this call exactly one of the two
        // icons is visible.
        currentIcon.setVisibility(View.INVISIBLE);
        next.setVisibility(View.VISIBLE);
        currentIcon = next;
    }

}
