/*
 * Keeps the product ids the app treats as owned. They are cached in memory and persisted as one
 * comma-separated string under OWNED_PRODUCTS in the IAB_STATE preference store. It also holds the
 * static sku lists that classify products as subscriptions or one-time items, and reads
 * verification settings from remote config. getOwnedProducts loads the cache once, and
 * saveOwnedProducts replaces both the cache and the stored string. Both are synchronized on the
 * class, so a load and a save never interleave.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 已支持的产品列表
 */
public final class OwnedProducts {

    /**
     * Nothing in this class adds to it; isSubscriptionProduct reads it, so purchase launches only
     * these skus as "subs".
     */
    public static ArrayList<String> subscriptionProductIds = new ArrayList();

    /**
     * 已购买产品列表的缓存
     */
    private static List<String> ownedProducts = null;


    /**
     * 初始化 {@link OwnedProducts#ownedProducts }，从 SP 文件 IAB_STATE 中读取
     *
     * @return 已购买的产品列表
     **/
    public static synchronized List<String> getOwnedProducts() {
        // Loaded once; later calls return the same list object, which saves change in place.
        if (ownedProducts != null) {
            return ownedProducts;
        }

        // CopyOnWriteArrayList lets callers iterate the returned list while a save clears and
        // refills it.
        ownedProducts = new CopyOnWriteArrayList<String>();
        String inputProducts = PreferenceStore.getInstance(AppContext.get(), "IAB_STATE").getString("OWNED_PRODUCTS", "");

        if (!TextUtils.isEmpty(inputProducts)) {
            try {
                // split(",") drops trailing empty strings, so the stored "a,b," yields just a and
                // b.
                Collections.addAll(ownedProducts, inputProducts.split(","));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ownedProducts;
    }

    /**
     * @param purchase 被购买的产品信息
     */
    public static void markVerified(PurchaseData purchase) {
        //将通过验证的产品信息保存在本地
        PreferenceStore.getInstance(AppContext.get(), "IAB_STATE").putBoolean(purchase.getSku() + "_VERIFY_STATE", true);
    }

    /**
     * 保存已购买的产品列表
     *
     * @param productIds 被购买的产品
     */
    public static synchronized void saveOwnedProducts(List<String> productIds) {
        // The cached list is cleared and reused rather than replaced, so lists already returned by
        // getOwnedProducts see the new contents.
        if (ownedProducts == null) {
            ownedProducts = new CopyOnWriteArrayList();
        } else {
            ownedProducts.clear();
        }

        //如果被购买的产品列表不为空
        if (productIds != null && productIds.size() != 0) {
            ownedProducts.addAll(productIds);
            // Each id is followed by a comma, so ["a","b"] is stored as "a,b,".
            StringBuilder sb = new StringBuilder();
            Iterator iterator = productIds.iterator();
            while (iterator.hasNext()) {
                String productId = (String) iterator.next();
                sb.append(productId);
                sb.append(",");
            }
            //List 转为 sku 产品 id
            Logger.logWarning("LibIAP", "saveOwnedProducts:" + sb);
            PreferenceStore.getInstance(AppContext.get(), "IAB_STATE").putString("OWNED_PRODUCTS", sb.toString());
        } else {
            // Null or empty input leaves the cache empty and deletes the key, so the next load
            // also starts empty.
            PreferenceStore.getInstance(AppContext.get(), "IAB_STATE").remove("OWNED_PRODUCTS");
        }
    }


    /**
     * {@link BillingService} 产品 id
     */
    public static ArrayList<String> inAppProductIds = new ArrayList();

    /**
     * 是否是纯粹的应用内购买产品
     *
     * @param productId 产品 id
     * @return true or false
     */
    public static boolean isInAppProduct(String productId) {
        return inAppProductIds.contains(productId);
    }


    /**
     * 是否在 subscriptionProductIds 列表中
     *
     * @param productId 产品 id
     * @return true or false
     */
    public static boolean isSubscriptionProduct(String productId) {
        return subscriptionProductIds.contains(productId);
    }


    /**
     * @return server verify url.
     */
    public static String getVerifyUrl() {
        // The three verification getters read remote config under libIAP, Verify; server mode
        // supplies Url and AppID, device mode SignatureKey.
        return RemoteConfig.getString("", "libIAP", "Verify", "ByServer", "Url");
    }

    /**
     * @return device verify signature key
     */
    public static String getVerifySignatureKey() {
        return RemoteConfig.getString("", "libIAP", "Verify", "ByDevice", "SignatureKey");
    }

    /**
     * @return appId.
     */
    public static String getVerifyAppId() {
        return RemoteConfig.getString("", "libIAP", "Verify", "ByServer", "AppID");
    }
}
