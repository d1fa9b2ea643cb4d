// Stand-in for the IAB Open Measurement SDK 1.2 (com.iab.omid.library.Partner, flattened into this
// package as OmidPartner): the integration partner's name and version.
package com.galbevio.emoji;

public final class OmidPartner {
    public final String name;
    public final String version;

    public OmidPartner(String name, String version) {
        OmidValidator.checkNotEmpty(name, "Name is null or empty");
        OmidValidator.checkNotEmpty(version, "Version is null or empty");
        this.name = name;
        this.version = version;
    }
}
