// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.adsession.AdSessionContext,
// flattened into this package): partner, the creative's WebView (HTML sessions) or the OM script and
// verification scripts (native sessions), and custom reference data.
package com.galbevio.emoji;

import android.webkit.WebView;

import java.util.List;

public final class AdSessionContext {
    public final OmidPartner partner;
    public final WebView webView;
    public final String omidJsScriptContent;
    public final List<VerificationScriptResource> verificationScriptResources;
    public final String customReferenceData;

    public AdSessionContext(OmidPartner partner, WebView webView, String omidJsScriptContent,
                            List<VerificationScriptResource> verificationScriptResources, String customReferenceData) {
        this.partner = partner;
        this.webView = webView;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = verificationScriptResources;
        this.customReferenceData = customReferenceData;
    }
}
