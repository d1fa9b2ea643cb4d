// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.adsession.AdEvents, flattened into
// this package): the impression events of one session.
package com.galbevio.emoji;

public final class AdEvents {
    public final AdSessionImpl adSession;

    public AdEvents(AdSessionImpl adSession) {
        this.adSession = adSession;
    }
}
