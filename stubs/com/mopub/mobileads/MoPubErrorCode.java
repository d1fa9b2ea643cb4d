// Stand-in for MoPub SDK 5.x (com.mopub.mobileads.MoPubErrorCode): why a banner or interstitial failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL("No ads found."),
    NETWORK_INVALID_STATE("Network is in an invalid state."),
    INTERNAL_ERROR("Unable to serve ad due to invalid internal state.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
