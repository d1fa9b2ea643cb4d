/*
 * Stand-in for the Play Store's in-app billing service (com.android.vending). There is no payment
 * here: billing API versions 3 to 5 are reported as supported, but every buy request is answered
 * BILLING_UNAVAILABLE (3), the account owns nothing, and nothing can be consumed (ITEM_NOT_OWNED, 8).
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galbevio.emoji.BillingService;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new UnpaidBilling();
    }

    /** The billing binder of this stand-in: it answers unpaid. */
    public static class UnpaidBilling extends BillingService.BillingServiceStub {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            boolean knownType = "inapp".equals(type) || "subs".equals(type);
            return apiVersion >= 3 && apiVersion <= 5 && knownType ? 0 : 3;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 3);
            return bundle;
        }

        @Override
        public Bundle getBuyIntentWithOldSkus(int apiVersion, String packageName, List<String> oldSkus, String sku, String type, String developerPayload) {
            return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return 8;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return bundle;
        }
    }
}
