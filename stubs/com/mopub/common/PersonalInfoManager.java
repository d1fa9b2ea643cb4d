// Stand-in for MoPub SDK 5.x (com.mopub.common.privacy.PersonalInfoManager, kept beside MoPub): the
// user's GDPR consent as MoPub holds it.
package com.mopub.common;

public class PersonalInfoManager {
    private boolean consentGranted;

    PersonalInfoManager() {
    }

    public void grantConsent() {
        consentGranted = true;
    }

    public void revokeConsent() {
        consentGranted = false;
    }

    public boolean canCollectPersonalInformation() {
        return consentGranted;
    }
}
