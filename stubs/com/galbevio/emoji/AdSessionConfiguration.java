// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.adsession.AdSessionConfiguration,
// flattened into this package): the impression owner and video events owner of a session.
package com.galbevio.emoji;

public final class AdSessionConfiguration {
    public final CreativeType creativeType;
    public final CreativeType videoEventsOwner;

    private AdSessionConfiguration(CreativeType creativeType, CreativeType videoEventsOwner) {
        this.creativeType = creativeType;
        this.videoEventsOwner = videoEventsOwner;
    }

    public static AdSessionConfiguration createNativeConfiguration(CreativeType impressionOwner, CreativeType videoEventsOwner) {
        OmidValidator.checkNotNull(impressionOwner, "Impression owner is null");
        return new AdSessionConfiguration(impressionOwner, videoEventsOwner);
    }
}
