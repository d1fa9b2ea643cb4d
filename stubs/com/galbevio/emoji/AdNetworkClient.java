// Stand-in for Smaato SOMA SDK 9.x (the ad server connector, flattened into this package as AdNetworkClient). The stand-in serves its
// ads from BannerView itself and makes no network call.
package com.galbevio.emoji;

public final class AdNetworkClient {
}
