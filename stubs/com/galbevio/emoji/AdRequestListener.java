// Stand-in for Smaato SOMA SDK 9.x (the request callback of a banner, flattened into this package as AdRequestListener): told when
// a rich-media creative has been laid out in its web view.
package com.galbevio.emoji;

public interface AdRequestListener {
    void onAdRendered(AdResponseInfo response);
}
