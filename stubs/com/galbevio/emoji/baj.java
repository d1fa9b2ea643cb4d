// Stand-in for Google Mobile Ads SDK 17 com.google.android.gms.ads.doubleclick.PublisherAdRequest and
// its Builder, under the obfuscated names (baj, baj.a) this app's build used: field a is the built
// request; builder a(Class, Bundle) = addNetworkExtrasBundle, b(url) = setContentUrl,
// a(id) = addTestDevice, a() = build.
package com.galbevio.emoji;

import android.os.Bundle;

public final class baj {
    public final AdRequestParcel a;

    private baj(AdRequestParcel parcel) {
        a = parcel;
    }

    public static final class a {
        private final AdRequestParcel parcel = new AdRequestParcel();

        public final a a(Class<?> adapterClass, Bundle extras) {
            parcel.networkExtras.put(adapterClass, extras);
            return this;
        }

        public final a b(String contentUrl) {
            parcel.contentUrl = contentUrl;
            return this;
        }

        public final a a(String testDevice) {
            parcel.testDevices.add(testDevice);
            return this;
        }

        public final baj a() {
            return new baj(parcel);
        }
    }
}
