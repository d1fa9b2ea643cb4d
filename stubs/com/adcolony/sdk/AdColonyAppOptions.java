// Stand-in for AdColony SDK 3.x (com.adcolony.sdk.AdColonyAppOptions): the GDPR options passed to
// AdColony.configure / setAppOptions.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private boolean gdprRequired;
    private String gdprConsentString;

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        gdprRequired = required;
        return this;
    }

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        gdprConsentString = consentString;
        return this;
    }

    public boolean getGDPRRequired() {
        return gdprRequired;
    }

    public String getGDPRConsentString() {
        return gdprConsentString;
    }
}
