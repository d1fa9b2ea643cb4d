// Stand-in for InMobi SDK 7.x (com.inmobi.ads.InMobiAdRequestStatus as the interstitial reports it, flattened into this package
// as InmobiError).
package com.galbevio.emoji;

public final class InmobiError {
    public final String message;

    public InmobiError(String message) {
        this.message = message;
    }
}
