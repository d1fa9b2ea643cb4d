// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.doubleclick.PublisherAdRequest
// under the readable names this app's build gave it (DfpAdRequest, PublisherRequest): params is the built request.
package com.galbevio.emoji;

import android.os.Bundle;

public final class DfpAdRequest {
    public final AdRequestParcel params;

    private DfpAdRequest(AdRequestParcel params) {
        this.params = params;
    }

    public static final class Builder {
        private final AdRequestParcel parcel = new AdRequestParcel();

        public Builder addNetworkExtras(Class<?> adapterClass, Bundle extras) {
            parcel.networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return addNetworkExtras(adapterClass, extras);
        }

        public Builder setContentUrl(String contentUrl) {
            parcel.contentUrl = contentUrl;
            return this;
        }

        public Builder addTestDevice(String testDevice) {
            parcel.testDevices.add(testDevice);
            return this;
        }

        public DfpAdRequest build() {
            return new DfpAdRequest(parcel);
        }
    }
}
