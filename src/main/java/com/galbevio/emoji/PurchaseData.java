package com.galbevio.emoji;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: the purchase JSON (INAPP_PURCHASE_DATA), its
 * signature and the item type it was bought as.
 */
public class PurchaseData {
    protected String itemType;
    protected String orderId;
    protected String packageName;
    protected String sku;
    protected String purchaseToken;
    protected String rawJson;
    protected String signature;

    /** Missing or unreadable JSON leaves the fields read from it null. */
    public PurchaseData(String itemType, String json, String signature) {
        this.itemType = itemType;
        this.rawJson = json;
        this.signature = signature;
        try {
            JSONObject object = new JSONObject(json);
            this.orderId = object.optString("orderId");
            this.packageName = object.optString("packageName");
            this.sku = object.optString("productId");
            this.purchaseToken = object.optString("token", object.optString("purchaseToken"));
        } catch (JSONException | RuntimeException e) {
            Logger.logWarning("LibIAP", "Bad purchase data: " + e.getMessage());
        }
    }

    public String getType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + rawJson;
    }
}
