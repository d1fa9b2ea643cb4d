// Stand-in for display.io SDK 2.0 (io.display.sdk.DioTranslucentActivity): DioActivity over a translucent
// window, for MRAID interstitials.
package io.display.sdk;

public class DioTranslucentActivity extends DioActivity {
}
