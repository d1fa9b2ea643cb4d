/*
 * Builds a theme panel on top of ThemePanelBase, then appends five delegates to the inherited
 * stepChain, starting with a reward step built from the caller's RewardCallback.
 */
package com.galbevio.emoji;

import android.app.Activity;

public final class ThemePanelWithRewards extends ThemePanelBase {

    /**
     * Declares no methods and is only passed on to ThemeRewardStep.
     */
    public interface RewardCallback {
    }

    public ThemePanelWithRewards(Activity activity, ThemePanelBase.ThemePanelListener listener,
                                 RewardCallback rewardCallback, boolean ktp) {
        super(activity, listener, ktp);
        stepChain.addDelegate(new ThemeRewardStep(rewardCallback))
                .addDelegate(new TextItemDelegate())
                .addDelegate(new ThemeDownloadStep(activity))
                .addDelegate(new EmojiBannerAdapter(activity, ktp))
                .addDelegate(new AdCardDelegate());
    }
}
