/*
 * Hosts an express ad view that is created and loaded each time this layout is attached to a
 * window and destroyed on detach, centered in the relative layout. A layout-change listener
 * resizes the ad on every layout pass so that its cover image keeps a 1.9 width-to-height ratio,
 * plus 78dp of extra height for the text rows, fitting the screen either by width with 10dp side
 * margins or by full height. Title, subtitle and call-to-action colors follow the theme.
 */
package com.galbevio.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public final class AfterSendAdLayout extends RelativeLayout {
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; resizeAd expects it to be
     * set.
     */
    private ExpressAdView adView;

    public AfterSendAdLayout(Context context) {
        super(context);
        addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        resizeAd(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    private void resizeAd(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final int tempHeight , tempWidth;
        final double adWidth, adHeight;

        tempHeight = DeviceChecker.getScreenHeight(AppContext.getContext().getResources());
        tempWidth = DeviceChecker.getScreenWidth(AppContext.getContext().getResources());

        // Chooses between fitting by width and fitting by height. On a 1080x1920 px screen at
        // density 3, 10dp is 30 px and 78dp is 234 px: 1020 <= (1920 - 234) * 1.9 = 3203.4, so the
        // ad is 1020 px wide and 1020 / 1.9 + 234 = 770 px tall. On 1920x1080, 1860 > 846 * 1.9 =
        // 1607.4, so the ad takes the full 1080 px height and is 1607 px wide.
        if(tempWidth - DensityUtils.dpToPx(AppContext.getContext(), 10) * 2 <= (tempHeight - DensityUtils.dpToPx(AppContext.getContext(), 78)) * 1.9){
            adWidth = tempWidth - DensityUtils.dpToPx(AppContext.getContext(), 10) * 2;
            adHeight = adWidth / 1.9 + DensityUtils.dpToPx(AppContext.getContext(), 78);
        }else{
            adHeight = tempHeight;
            adWidth = (adHeight - DensityUtils.dpToPx(AppContext.getContext(), 78)) * 1.9;
        }
        LayoutParams layoutParams = (LayoutParams) adView.getLayoutParams();
        layoutParams.width = (int) adWidth;
        layoutParams.height = (int) adHeight;

        View mImageViwe = findViewById(R.id.ad_cover_img);
        ViewGroup.LayoutParams layoutParamsImg = mImageViwe.getLayoutParams();
        // The cover image takes the height without the 78dp rows, e.g. 1020 / 1.9 = 536 px.
        layoutParamsImg.height = (int) (adWidth / 1.9);

        adView.setLayoutParams(layoutParams);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        adView = new ExpressAdView(AppContext.getContext(), "Keyboard_AfterSend_Inside_Express");
        adView.setAutoSwitchAd(0);
        adView.load();
        addView(adView);
        // addView without params gives the child RelativeLayout default params, so reading and
        // casting them only works after addView.
        LayoutParams layoutParams = (LayoutParams) adView.getLayoutParams();
        layoutParams.addRule(CENTER_IN_PARENT);
        // Text colors and button background follow the current theme
        TextView adTitle = findViewById(R.id.ad_title);
        TextView adSubTitle = findViewById(R.id.ad_subtitle);
        TextView adAction = findViewById(R.id.ad_call_to_action);
        int drawables;
        if(!WhiteThemeChecker.isWhiteTheme()) {
            adTitle.setTextColor(0xffffffff);
            adSubTitle.setTextColor(0xffffffff);
            adAction.setTextColor(0xffffffff);
            drawables = R.drawable.im;
        }else{
            adTitle.setTextColor(getResources().getColor(R.color.nk));
            adSubTitle.setTextColor(getResources().getColor(R.color.nk));
            adAction.setTextColor(getResources().getColor(R.color.nk));
            drawables = R.drawable.in;
        }
        adAction.setBackgroundResource(drawables);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field makes the next attach build and load a fresh ad view.
        adView.destroy();
        adView = null;
    }
}
