// Stand-in for display.io SDK 2.0 (io.display.sdk.ads.Placement's loaded ads, flattened into this package
// as AdBase): the ads loaded for one placement.
package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;

public final class AdBase {
    public final List<AdPlacement> entries = new ArrayList<>();

    /** The loaded ad of a request, or null. */
    public AdPlacement find(String requestId) {
        for (AdPlacement ad : entries) {
            if (ad.requestId != null && ad.requestId.equals(requestId)) {
                return ad;
            }
        }
        return null;
    }
}
