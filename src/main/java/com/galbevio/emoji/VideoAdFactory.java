/*
 * Builds an inline VAST video ad for the "banner" type, and only for subtype "videoVast". onLoad
 * parses the VAST data, downloads the media file and reports the result to listeners. showAd
 * prepares the player and polls its visibility, playing above 50 and pausing at 50 or below, and
 * fires the impression on first visibility. Finishing, also triggered by playback completion,
 * collapses the player container with an animation and stops polling and playback.
 */
package com.galbevio.emoji;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class VideoAdFactory {

    static DisplayAd createVideoAd(String subtype, String adMarkup, JSONObject data, JSONObject extras) {
        DisplayAd vastAd = null;
        // The conditional yields 0 only when subtype is exactly "videoVast", so any other subtype
        // returns null.
        if (((subtype.hashCode() == 1332998503 && subtype.equals("videoVast")) ? (char) 0 : (char) 65535) == 0) {
            vastAd = new VideoAd(adMarkup, data, extras);
            vastAd.setAdType("video");
        }
        return vastAd;
    }

    static final class VideoAd extends VideoAdBase {

        boolean impressed = false;
        ViewabilityTracker poller;

        public VideoAd(String adMarkup, JSONObject config, JSONObject extras) {
            super(adMarkup, config, extras);
        }

        @Override
        public final void showAd(Context context) throws LoggedException {
            contextRef = new WeakReference<>(context);
            preparePlayer();
            trackable = true;
            poller = new ViewabilityTracker();
            poller.listener = new ViewabilityTracker.ViewabilityListener() {

                @Override
                public final void onViewableChanged(int i) {
                    // Strictly above 50 counts as visible: 51 resumes playback and may fire the
                    // impression, 50 pauses it.
                    boolean visible = i > 50;
                    videoPlayer.setViewable(visible);
                    if (visible) {
                        if (!impressed) {
                            fireImpression();
                        }
                        if (!videoPlayer.isPlaying()) {
                            videoPlayer.resume();
                        }
                    } else if (videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                    }
                }
            };
            ViewabilityTracker poller = this.poller;
            RelativeLayout relativeLayout = this.videoPlayer.playerLayout;
            Handler handler = new Handler();
            handler.postDelayed(new ViewabilityTracker.Poll(poller, relativeLayout, handler), poller.intervalMillis);
            startPolling();
        }

        @Override
        public final void onLoad() {
            try {
                initPlayer();
            } catch (LoggedException e) {
                e.printStackTrace();
            }
            if (vastData == null) {
                for (Listener listener : listeners) {
                    listener.onFailed();
                }
                return;
            }
            videoUrl = vastData.optString("url");
            MediaDownloader downloader = new MediaDownloader(videoUrl);
            downloader.downloadListener = new MediaDownloader.DownloadListener() {

                @Override
                public final void onError() {
                    for (Listener listener : listeners) {
                        listener.onFailed();
                    }
                }

                @Override
                public final void onLoaded() {
                    for (Listener listener : listeners) {
                        listener.onComplete();
                    }
                }
            };
            downloader.load();
        }

        @Override
        public final void finish() {
            super.finish();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    final View containerView = getContainerView();
                    int _startHeight = containerView.getLayoutParams().height;
                    // A container that is already 0 high stops the poller and playback, then
                    // returns here.
                    if (_startHeight == 0) {
                        poller.stopped = true;
                        videoPlayer.stopPlayback();
                        return;
                    }
                    // Height and both margins shrink together. With startHeight 400 and topMargin
                    // 20, an animated height of 200 gives 20*200/400 = 10. Multiplying before
                    // dividing keeps integer precision, and the zero-height return above keeps the
                    // divisor nonzero.
                    ValueAnimator ofInt = ValueAnimator.ofInt(_startHeight, 0);
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getContainerView().getLayoutParams();
                    final int startHeight = _startHeight;
                    final int startTopMargin = layoutParams.topMargin;
                    final int startBottomMargin = layoutParams.bottomMargin;
                    ofInt.setDuration(400).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                            layoutParams.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                            layoutParams.topMargin = startTopMargin * ((Integer) valueAnimator.getAnimatedValue()).intValue() / startHeight;
                            layoutParams.bottomMargin = startBottomMargin * ((Integer) valueAnimator.getAnimatedValue()).intValue() / startHeight;
                            containerView.requestLayout();
                        }
                    });
                    ofInt.start();
                } else {
                    videoPlayer.pause();
                    videoPlayer.playerLayout.setVisibility(View.GONE);
                }
                poller.stopped = true;
                videoPlayer.stopPlayback();
            } catch (SdkException e) {
                Log.e("io.display.sdk.ads", "Player is not defined.");
            }
        }

        @Override
        public final void configurePlayer() {
            // Autoplay is off because the viewability listener in showAd resumes playback once the
            // player is more than 50 visible; completion finishes the ad.
            videoPlayer.setAutoPlay(false);
            videoPlayer.setBoolean("soundControl", Boolean.valueOf(true));
            videoPlayer.setBoolean("showTimer", Boolean.valueOf(true));
            videoPlayer.setBoolean("continuous", Boolean.valueOf(true));
            videoPlayer.setBoolean("adLabel", Boolean.valueOf(true));
            videoPlayer.setBoolean("viewabilityChange", Boolean.valueOf(true));
            videoPlayer.setOnCompleteListener(new VideoPlayerState.OnCompleteListener() {

                @Override
                public final void onComplete() {
                    finish();
                }
            });
        }
    }
}
