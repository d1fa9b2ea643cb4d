/*
 * Extends purchase data with a developer payload and a purchase time, and reads extra fields from
 * the raw purchase JSON. Each JSON getter parses rawJson again on every call. When the JSON is
 * empty or fails to parse, it falls back to a default: null for user info, merchant id and
 * purchase type, and 1 for verification mode.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买成功的记录，在原始的购买数据上扩展
 */
public final class PurchaseRecord extends PurchaseData {

    protected String developerPayload;
    /**
     * Stays 0 unless a constructor supplies a timestamp.
     */
    protected long purchaseTime = 0L;

    /**
     * Order id, package name, token, type, sku, purchase JSON and signature come from the source
     * record. Payload and time come from the arguments.
     */
    public PurchaseRecord(PurchaseData purchaseData, String devPayload, long purchaseTimestamp) {
        super(purchaseData.itemType, purchaseData.rawJson, purchaseData.signature);
        this.developerPayload = devPayload;
        this.purchaseTime = purchaseTimestamp;
    }

    public PurchaseRecord(String orderId, String packageName, String purchaseToken, String devPayload, long purchaseTimestamp) {
        super(null, null, null);
        this.orderId = orderId;
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
        this.developerPayload = devPayload;
        this.purchaseTime = purchaseTimestamp;
    }

    //透传数据中的用户信息
    public final JSONObject getUserInfo() {
        // Returns null both when rawJson is empty or unparsable and when user_info is missing or
        // not an object.
        JSONObject userInfo = null;
        if (!TextUtils.isEmpty(this.rawJson)) {
            try {
                JSONObject json = new JSONObject(this.rawJson);
                userInfo = json.optJSONObject("user_info");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    /**
     * 透传数据中的开发这数据
     */
    public final String getDeveloperPayload() {
        return this.developerPayload;
    }

    /**
     * 透传数据中的购买时间
     */
    public final long getPurchaseTime() {
        return this.purchaseTime;
    }

    /**
     * 透传数据中的验证方式
     */
    public final int getVerificationMode() {
        int verificationMode = 1;
        if (!TextUtils.isEmpty(this.rawJson)) {
            try {
                JSONObject json = new JSONObject(this.rawJson);
                // A parsed object without verification_mode gives 0 from optInt, not the default
                // 1.
                verificationMode = json.optInt("verification_mode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return verificationMode;
    }

    /**
     * 透传数据中的 merchantId
     */
    public final String getMerchantId() {
        String merchantId = null;
        if (!TextUtils.isEmpty(this.rawJson)) {
            try {
                JSONObject json = new JSONObject(this.rawJson);
                // optString yields an empty string, not null, when mid is absent; null comes only
                // from empty or unparsable JSON.
                merchantId = json.optString("mid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return merchantId;
    }


    public final PurchaseType getPurchaseType() {
        PurchaseType purchaseType = null;
        if (!TextUtils.isEmpty(this.rawJson)) {
            try {
                JSONObject json = new JSONObject(this.rawJson);
                // valueOf needs an exact, case-sensitive name such as GIFT. A missing key gives
                // "", which throws like any unknown name, and the empty catch leaves the result
                // null.
                purchaseType = Enum.valueOf(PurchaseType.class, json.optString("purchase_type"));
            } catch (Exception e) {
            }
        }
        return purchaseType;
    }

    public static enum PurchaseType {
        GIFT,
        SERVICE
    }
}
