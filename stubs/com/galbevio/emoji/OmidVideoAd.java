// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.adsession.video.VideoEvents,
// flattened into this package as OmidVideoAd): the video events of one session and the player volume
// they report.
package com.galbevio.emoji;

public final class OmidVideoAd {
    public final AdSessionImpl adSession;

    public OmidVideoAd(AdSessionImpl adSession) {
        this.adSession = adSession;
    }

    public static void setVolume(float volume) {
        if (volume < 0f || volume > 1f) {
            throw new IllegalArgumentException("Invalid Video volume");
        }
    }
}
