// Stand-in for InMobi SDK 7.x com.inmobi.ads.InMobiAdRequestStatus (flattened into this package as
// InmobiRequestStatus): why a banner request failed.
package com.galbevio.emoji;

public final class InmobiRequestStatus {
    public final String message;

    public InmobiRequestStatus(String message) {
        this.message = message;
    }
}
