// Stand-in for Facebook Audience Network bidding kit (com.facebook.bidding.FBAdBidResponse): one bid.
// The payload names the placement it is good for; the stand-in ads load only such a payload.
package com.facebook.bidding;

public class FBAdBidResponse {
    private final boolean success;
    private final String placementId;
    private final double price;
    private final String payload;

    FBAdBidResponse(boolean success, String placementId, double price, String payload) {
        this.success = success;
        this.placementId = placementId;
        this.price = price;
        this.payload = payload;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getPlacementId() {
        return placementId;
    }

    public double getPrice() {
        return price;
    }

    public String getPayload() {
        return payload;
    }

    // The stand-in holds no auction: win and loss notices go nowhere.
    public void notifyWin() {
    }

    public void notifyLoss() {
    }
}
