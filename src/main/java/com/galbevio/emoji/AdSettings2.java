package com.galbevio.emoji;

import org.json.JSONObject;

/**
 * Remove-ads state: ads are removed once the remove-ads product (the id MainApplication puts in
 * {@link OwnedProducts#subscriptionProductIds}) is owned. Buying it goes through
 * {@link HSIAPManager}; a verified purchase announces NOTIFICATION_REMOVEADS_PURCHASED.
 */
public final class AdSettings2 {
    private static final AdSettings2 instance = new AdSettings2();

    public boolean preloadEnabled = true;
    public boolean initialized = false;

    public static AdSettings2 getInstance() {
        return instance;
    }

    private static String getRemoveAdsProductId() {
        return OwnedProducts.subscriptionProductIds.isEmpty() ? null : OwnedProducts.subscriptionProductIds.get(0);
    }

    /** Answers from the owned-products store and starts a refresh of it. */
    public boolean isAdsRemoved() {
        String sku = getRemoveAdsProductId();
        return sku != null && HSIAPManager.SingletonHolder.getInstance().checkProductOwnership(sku);
    }

    public boolean isAdFree() {
        return OwnedProducts.getOwnedProducts().contains(getRemoveAdsProductId());
    }

    public boolean isEnabled() {
        return !isAdFree();
    }

    public boolean isDisabled() {
        return !isEnabled();
    }

    public void purchaseRemoveAds() {
        HSIAPManager.SingletonHolder.getInstance().purchase(PurchaseVerifier.VERIFY_BY_DEVICE, getRemoveAdsProductId(), new HSIAPManager.PurchaseCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.logWarning("LibIAP", "remove ads not verified: " + errorCode + " " + errorMessage);
            }

            @Override
            public void onPurchaseError(String productId, int errorCode, String errorMessage) {
                Logger.logWarning("LibIAP", "remove ads purchase failed: " + productId + " " + errorCode + " " + errorMessage);
            }

            @Override
            public void onPurchased(JSONObject result) {
                EventBus.post("NOTIFICATION_REMOVEADS_PURCHASED");
            }
        });
    }
}
