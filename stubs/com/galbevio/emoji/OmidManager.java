// Stand-in for display.io SDK 2.0's Open Measurement holder (io.display.sdk.ads.supers.OmController,
// flattened into this package as OmidManager): activation state, partner and the OM SDK script.
package com.galbevio.emoji;

public final class OmidManager {
    private static final OmidManager instance = new OmidManager();

    public boolean activated;
    public OmidPartner partner;
    public String script;

    public static OmidManager getInstance() {
        return instance;
    }
}
