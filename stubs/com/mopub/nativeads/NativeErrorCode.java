// Stand-in for MoPub SDK 5.x (com.mopub.nativeads.NativeErrorCode): why a native request failed.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL("No ads found."),
    INVALID_REQUEST_URL("Invalid request url."),
    UNSPECIFIED("Unspecified error occurred.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
