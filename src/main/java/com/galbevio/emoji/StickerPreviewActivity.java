package com.galbevio.emoji;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormerio.inputmethod.uimodules.ui.sticker.Sticker;

/**
 * Screen that shows one sticker, animates it in, then closes and sends the sticker to a host
 * package. launch starts it from the application context with the sticker and host package name as
 * extras. onCreate finishes at once if no sticker arrived; otherwise it sizes the image square and
 * loads it. Once the image is ready, delayed posts run: a 300 ms wait, a 1.5 s scale-in from
 * nothing, then finish 200 ms and sendSticker 500 ms after the animation ends.
 */
public class StickerPreviewActivity extends BaseActivity2 {
    Sticker sticker;
    String hostPackageName;


    public static void launch(Sticker sticker, String packageName) {
        Intent intent = new Intent(AppContext.getContext(), StickerPreviewActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sticker", sticker);
        intent.putExtra("hostPackageName", packageName);
        AppContext.getContext().startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sticker = getIntent().getParcelableExtra("sticker");
        hostPackageName = getIntent().getStringExtra("hostPackageName");
        if (this.sticker == null) {
            finish();
            return;
        }

        setContentView(R.layout.b_);
        ImageView view = findViewById(R.id.a5z);
        // The image is a centred square at 80% of the shorter screen side; a 1080x1920 display
        // gives 864x864.
        double min = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        Double.isNaN(min);
        int i = (int) (min * 0.8d);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i, i);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        ImageRequest request = ImageLoader.with(AppContext.getContext()).asDrawable().load(sticker.path);
        request.listener = new ImageLoadListener() {
            @Override
            public final boolean onLoadFailed(ImageLoadException e) {
                // If the image fails to load, the screen closes without sending the sticker.
                finish();
                return false;
            }

            @Override
            public final boolean onResourceReady(Object obj) {
                // Once the image is loaded, scale it in and then send the sticker
                view.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Grows from zero to full size around the image centre, using
                        // relative-to-self pivots of 0.5.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, 1, 0.5f, 1, 0.5f);
                        scaleAnimation.setDuration(1500);
                        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override // android.view.animation.Animation.AnimationListener
                            public final void onAnimationRepeat(Animation animation) {
                            }

                            @Override // android.view.animation.Animation.AnimationListener
                            public final void onAnimationStart(Animation animation) {
                            }

                            @Override // android.view.animation.Animation.AnimationListener
                            public final void onAnimationEnd(Animation animation) {
                                // Two independent delays from the end of the animation: the screen
                                // closes at 200 ms and the sticker is sent at 500 ms.
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        finish();
                                    }
                                }, 200L);
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        StickerUtils.sendSticker(sticker, hostPackageName);
                                    }
                                }, 500L);
                            }
                        });
                        // Visibility is set just before the animation so the image appears as it
                        // starts growing.
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(scaleAnimation);
                    }
                }, 300L);
                return false;
            }
        };
        request.into(view);
    }

    /**
     * Back does nothing, so the screen stays until its own finish calls.
     */
    @Override
    public void onBackPressed() {
    }
}
