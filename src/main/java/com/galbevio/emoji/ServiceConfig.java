package com.galbevio.emoji;

/**
 * Service addresses and keys from the app's configuration ("libCommons"). No signing secret is
 * configured, so signed requests are refused.
 */
public final class ServiceConfig {
    public static String getIpLocaleUrl() {
        return RemoteConfig.getString("", "libCommons", "IpLocaleUrl");
    }

    public static String getSignatureSecret() {
        return RemoteConfig.getString("", "libCommons", "SignatureSecret");
    }
}
