// Stand-in for Google Mobile Ads' AdWebView interface (the web view an ad is shown in): its
// request and version info, MRAID listener, full-screen state and Context.
package com.galbevio.emoji;

import android.content.Context;

public interface AdWebView extends AdRequestProvider, AdMetadataProvider {

    /** Told when the web view loads mraid.js. */
    interface MraidListener {
        void zzvr();
    }

    MraidListener getMraidListener();

    boolean isFullScreen();

    Context getContext();
}
