// Stand-in for Google Mobile Ads SDK 17's internal built ad request (AdRequestParcel): content url,
// test devices and network extras of one request. The request builders fill it.
package com.galbevio.emoji;

import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class AdRequestParcel {
    public String contentUrl;
    public final Set<String> testDevices = new LinkedHashSet<>();
    public final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    AdRequestParcel() {
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }
}
