package com.galbevio.emoji;

import android.app.Activity;

public final class MainStickerAdapter extends StickerAdapter3 {
    private BannerDelegate bannerDelegate;

    public MainStickerAdapter(Activity activity, StickerAdapterListener stickerAdapterListener) {
        this.bannerDelegate = new BannerDelegate(stickerAdapterListener);
        // Delegates are added in this order. The same listener goes to both the banner and
        // download delegates.
        this.delegateManager.add(new StickerHeaderDelegate()).add(new StickerAdDelegate(activity)).add(new StickerSpaceDelegate()).add(this.bannerDelegate).add(new StickerTitleDelegate()).add(new StickerDownloadDelegate(stickerAdapterListener, activity));
    }
}
