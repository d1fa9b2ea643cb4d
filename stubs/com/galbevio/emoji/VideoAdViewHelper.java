// Stand-in for Smaato SOMA SDK 9.x (the video ad view's controller, flattened into this package as VideoAdViewHelper).
package com.galbevio.emoji;

public interface VideoAdViewHelper {
    void close();
}
