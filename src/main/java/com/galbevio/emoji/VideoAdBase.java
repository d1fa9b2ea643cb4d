package com.galbevio.emoji;

import android.net.Uri;
import android.util.Xml;
import android.view.View;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Holds the player in a public field, created by initPlayer. The VAST markup of the config names
 * the media file to play.
 */
public abstract class VideoAdBase extends DisplayAd {
    public VideoPlayerState videoPlayer;
    protected JSONObject vastData;
    protected String videoUrl;

    public VideoAdBase(String placementId, JSONObject config, JSONObject args) {
        super(placementId, config, args);
    }

    /** Sets the player's options and listeners; called once the player exists. */
    public abstract void configurePlayer();

    /**
     * Creates and configures the player and reads the first MediaFile of the VAST markup into
     * vastData ({"url": ...}); vastData stays null when the markup has none.
     */
    protected final void initPlayer() throws LoggedException {
        videoPlayer = new VideoPlayerState();
        configurePlayer();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(config.optString("markup")));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "MediaFile".equals(parser.getName())) {
                    vastData = new JSONObject().put("url", parser.nextText().trim());
                    return;
                }
            }
        } catch (Exception e) {
            throw new LoggedException("VAST markup not read", e);
        }
    }

    /** Binds the player to the ad's context and the media of vastData. */
    protected final void preparePlayer() throws LoggedException {
        if (vastData == null) {
            throw new LoggedException("no video in placement " + placementId);
        }
        videoUrl = vastData.optString("url");
        videoPlayer.init(contextRef.get());
    }

    protected final void startPlayback() {
        videoPlayer.play(Uri.parse(videoUrl), 0.0d);
    }

    /** Starts the player; with autoplay off it waits for the viewability tracker to resume it. */
    protected final void startPolling() {
        startPlayback();
    }

    /** Calls the impression beacon of the config, if it has one. */
    @Override
    protected void onImpression() {
        String impBeacon = config.optString("imp");
        if (impBeacon.length() > 0) {
            fetchUrlAsync(impBeacon);
        }
    }

    protected final View getContainerView() throws SdkException {
        if (videoPlayer == null || videoPlayer.playerLayout == null) {
            throw new SdkException();
        }
        return videoPlayer.playerLayout;
    }
}
