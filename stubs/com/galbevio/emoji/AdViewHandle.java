// Stand-in for Smaato SOMA SDK 9.x (com.smaato.soma.AdDownloaderInterface, flattened into this package as AdViewHandle): what
// loads ads and tells its AdLoadListeners.
package com.galbevio.emoji;

public interface AdViewHandle {
    void loadAd();
}
