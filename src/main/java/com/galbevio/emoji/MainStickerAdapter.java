/*
 * Builds the main sticker list by chaining six item delegates onto the delegate manager inherited
 * from StickerAdapter3.
 */
package com.galbevio.emoji;

import android.app.Activity;

public final class MainStickerAdapter extends StickerAdapter3 {
    private BannerDelegate bannerDelegate;

    public MainStickerAdapter(Activity activity, StickerAdapterListener stickerAdapterListener) {
        this.bannerDelegate = new BannerDelegate(stickerAdapterListener);
        // The one listener is shared by the banner and download delegates, and the activity by the
        // ad and download delegates.
        this.delegateManager.addDelegate(new StickerHeaderDelegate()).addDelegate(new StickerAdDelegate(activity)).addDelegate(new StickerSpaceDelegate()).addDelegate(this.bannerDelegate).addDelegate(new StickerTitleDelegate()).addDelegate(new StickerDownloadDelegate(stickerAdapterListener, activity));
    }
}
