// Stand-in for a Google Mobile Ads internal passed to the ad web view factories; only passed on.
package com.galbevio.emoji;

public class AdConfigHolder {
}
