// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.AdListenerInterface, flattened into this package as AdLoadListener).
package com.galbevio.emoji;

public interface AdLoadListener {
    void onAdResponse(AdViewHandle adView, AdResponseInfo response);
}
