// Stand-in for display.io SDK 2.0 (its video player, flattened into this package as VideoPlayerState): an
// Android VideoView in a layout, with the SDK's options and listeners (start, impression, completion, skip,
// close, error).
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VideoPlayerState {
    public interface OnStartListener {
        void onStart();
    }

    public interface OnImpressionListener {
        void onImpression();
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnCompletionListener {
        void onComplete();
    }

    public interface OnSkipListener {
        void onSkip();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnErrorListener {
        void onError(int what, int extra, String message);
    }

    private final Map<String, Object> options = new HashMap<>();
    public final List<OnDismissListener> dismissListeners = new ArrayList<>();
    public RelativeLayout playerLayout;
    public View playerView;
    public VideoView controller;
    public double duration;
    public int skipOffset;
    private boolean autoPlay = true;
    private boolean playing;
    private boolean impressed;
    private boolean viewable = true;
    private OnStartListener startListener;
    private OnImpressionListener impressionListener;
    private OnCompleteListener completeListener;
    private OnCompletionListener completionListener;
    private OnSkipListener skipListener;
    private OnCloseListener closeListener;
    private OnErrorListener errorListener;

    public void setOption(String name, Object value) {
        options.put(name, value);
    }

    public void setBoolean(String name, Boolean value) {
        setOption(name, value);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setViewable(boolean viewable) {
        this.viewable = viewable;
    }

    public void setOnStartListener(OnStartListener listener) {
        startListener = listener;
    }

    public void setOnImpressionListener(OnImpressionListener listener) {
        impressionListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnSkipListener(OnSkipListener listener) {
        skipListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void init(Context context) {
        playerLayout = new RelativeLayout(context);
        playerView = playerLayout;
        controller = new VideoView(context);
        RelativeLayout.LayoutParams centred = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centred.addRule(RelativeLayout.CENTER_IN_PARENT);
        playerLayout.addView(controller, centred);
        controller.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                duration = mp.getDuration() / 1000.0;
            }
        });
        controller.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                if (completeListener != null) {
                    completeListener.onComplete();
                }
                if (completionListener != null) {
                    completionListener.onComplete();
                }
            }
        });
        controller.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                if (errorListener != null) {
                    errorListener.onError(what, extra, "video playback failed");
                }
                return true;
            }
        });
        if (Boolean.TRUE.equals(options.get("skippable"))) {
            TextView skip = new TextView(context);
            skip.setText("Skip");
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (skipListener != null) {
                        skipListener.onSkip();
                    }
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                    for (OnDismissListener listener : dismissListeners) {
                        listener.onDismiss();
                    }
                }
            });
            RelativeLayout.LayoutParams corner = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            corner.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            corner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            playerLayout.addView(skip, corner);
        }
    }

    public void setBackgroundDrawable(Drawable drawable) {
        playerLayout.setBackground(drawable);
    }

    public void play(Uri uri, double position) {
        controller.setVideoURI(uri);
        controller.seekTo((int) (position * 1000));
        if (autoPlay && viewable) {
            resume();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void resume() {
        controller.start();
        playing = true;
        if (startListener != null) {
            startListener.onStart();
        }
        if (!impressed) {
            impressed = true;
            if (impressionListener != null) {
                impressionListener.onImpression();
            }
        }
    }

    public void pause() {
        controller.pause();
        playing = false;
    }

    public void stop() {
        stopPlayback();
    }

    public void stopPlayback() {
        controller.stopPlayback();
        playing = false;
    }

    public float getVolume() {
        return Boolean.TRUE.equals(options.get("muted")) ? 0f : 1f;
    }
}
