// Stand-in for Facebook Audience Network bidding kit (com.facebook.bidding.FBAdBidRequest): asks for a
// bid on a worker thread. With an app id and a placement id the stand-in bids the floor price
// (1.0 CPM) with a payload for that placement; otherwise the bid fails.
package com.facebook.bidding;

import android.content.Context;
import android.text.TextUtils;

public class FBAdBidRequest {
    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }

    private final String appId;
    private final String placementId;
    private final FBAdBidFormat format;

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
    }

    public void getFBBid(final BidResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean bid = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId);
                callback.handleBidResponse(bid
                        ? new FBAdBidResponse(true, placementId, 1.0, placementId + ":" + format + ":" + System.nanoTime())
                        : new FBAdBidResponse(false, placementId, 0, null));
            }
        }, "FBAdBidRequest").start();
    }
}
