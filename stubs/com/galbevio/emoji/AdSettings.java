// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.AdSettings, flattened into this package): publisher, ad space and size of a
// request.
package com.galbevio.emoji;

public final class AdSettings {
    public long publisherId;
    public long adSpaceId;
    private AdSize adSize = AdSize.DEFAULT;

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }
}
