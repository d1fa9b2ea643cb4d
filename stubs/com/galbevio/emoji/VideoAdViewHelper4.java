// Stand-in for Smaato SOMA SDK 9.x (a part of the video ad view, flattened into this package as VideoAdViewHelper4): gives the
// view's back key to VideoAdViewKeyListener, which closes the video.
package com.galbevio.emoji;

import android.view.View;

final class VideoAdViewHelper4 {
    final VideoAdViewHelper helper;

    VideoAdViewHelper4(VideoAdViewHelper helper) {
        this.helper = helper;
    }

    void attach(View view) {
        view.setOnKeyListener(new VideoAdViewKeyListener(this));
    }
}
