// Stand-in for MoPub SDK 5.x (com.mopub.nativeads.BaseNativeAd): the network ad behind a NativeAd.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
