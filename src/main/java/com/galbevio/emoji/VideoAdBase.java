package com.galbevio.emoji;

import org.json.JSONObject;

/**
 * Holds the player in a public field; this class never assigns it.
 */
public abstract class VideoAdBase extends DisplayAd {
    public VideoPlayerState videoPlayer;

    public VideoAdBase(String placementId, JSONObject config, JSONObject args) {
        super(placementId, config, args);
    }
}
