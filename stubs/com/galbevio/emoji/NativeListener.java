// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.video.VASTAdListener, flattened into this package as NativeListener): the events
// of a video ad; a ready video is a loaded one, a failed load is reported as onAdFailed.
package com.galbevio.emoji;

public interface NativeListener extends AdListener2 {
    void onAdLoaded();

    void onAdFailed();

    @Override
    default void onAdReady() {
        onAdLoaded();
    }

    @Override
    default void onAdExpired() {
    }
}
