package com.galbevio.emoji;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a theme's background video, looped and muted, on a TextureView. onFrameReadyListener
 * hears when the first frame is drawn, so a cover picture can be hidden then.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface OnFrameReadyListener {
        void onFrameReady();
    }

    public OnFrameReadyListener onFrameReadyListener;
    private MediaPlayer player;
    private Surface surface;
    private String path;

    public VideoTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    /** Plays the video at path as soon as the view has its surface. */
    public void play(String path) {
        this.path = path;
        if (surface != null) {
            start();
        }
    }

    private void start() {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            player.setLooping(true);
            player.setVolume(0f, 0f);
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && onFrameReadyListener != null) {
                        onFrameReadyListener.onFrameReady();
                    }
                    return false;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            release();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.start();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (path != null) {
            start();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
