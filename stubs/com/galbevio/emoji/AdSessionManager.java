// Stand-in for Smaato SOMA SDK 9.x (the current-banner holder, flattened into this package as AdSessionManager): the response
// being shown.
package com.galbevio.emoji;

public final class AdSessionManager {
    private static final AdSessionManager instance = new AdSessionManager();

    public AdResponse response;

    public static AdSessionManager getInstance() {
        return instance;
    }
}
