// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.adsession.VerificationScriptResource,
// flattened into this package): one verification vendor's script.
package com.galbevio.emoji;

import java.net.URL;

public final class VerificationScriptResource {
    public final String vendorKey;
    public final URL resourceUrl;
    public final String verificationParameters;

    public VerificationScriptResource(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }
}
