package com.galbevio.emoji;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Refreshes the owned products from the billing service: binds it, reads the owned in-app items
 * and subscriptions whose signatures verify on its own looper, stores them in {@link OwnedProducts}
 * and tells the listener on the caller's looper.
 */
public final class BillingManager {
    final AtomicBoolean querying = new AtomicBoolean(false);
    HSIAPManager.OwnershipListener listener;
    Handler callbackHandler;
    final ServiceConnector service = new ServiceConnector();
    final Handler handler;

    public BillingManager(Looper looper) {
        this.handler = new Handler(looper);
    }

    /** Owned skus of one item type, or null when the service does not answer OK. */
    final List<String> queryOwned(BillingService billingService, String type) throws Exception {
        List<String> skus = new ArrayList<>();
        String continuationToken = null;
        do {
            Bundle owned = billingService.getPurchases(3, AppContext.get().getPackageName(), type, continuationToken);
            if (IapUtils.getResponseCode(owned) != 0) {
                Logger.logWarning("LibIAP", "getPurchases " + type + ": " + IapUtils.getResponseMessage(IapUtils.getResponseCode(owned)));
                return null;
            }
            ArrayList<String> items = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Restored purchases pass the same signature check as new ones.
            for (int i = 0; items != null && data != null && signatures != null
                    && i < items.size() && i < data.size() && i < signatures.size(); i++) {
                if (SignatureVerifier.verifyPurchase(OwnedProducts.getVerifySignatureKey(), data.get(i), signatures.get(i))) {
                    skus.add(items.get(i));
                }
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null && continuationToken.length() > 0);
        return skus;
    }

    /** Ends a query once: unbinds and reports on the callback looper. */
    final void finishQuery() {
        if (querying.compareAndSet(true, false)) {
            service.unbind();
            final HSIAPManager.OwnershipListener ownershipListener = listener;
            IapUtils.ensureLooperHandler(callbackHandler).post(new Runnable() {
                @Override
                public void run() {
                    if (ownershipListener != null) {
                        ownershipListener.onOwnershipRefreshed();
                    }
                }
            });
        }
    }

    /** Reports to a caller that came while a query runs: the running query refreshes the store. */
    public static final class PurchaseQueryRetry implements Runnable {
        final BillingManager manager;
        final HSIAPManager.OwnershipListener listener;

        public PurchaseQueryRetry(BillingManager manager, HSIAPManager.OwnershipListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onOwnershipRefreshed();
            }
        }
    }

    public static final class PurchaseQueryCallback implements ServiceConnector.ServiceConnectionListener {
        final BillingManager manager;

        public PurchaseQueryCallback(BillingManager manager) {
            this.manager = manager;
        }

        @Override
        public void onConnected(final IBinder serviceBinder) {
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BillingService billingService = BillingService.BillingServiceStub.asInterface(serviceBinder);
                        List<String> inApp = manager.queryOwned(billingService, "inapp");
                        List<String> subs = manager.queryOwned(billingService, "subs");
                        if (inApp != null && subs != null) {
                            inApp.addAll(subs);
                            OwnedProducts.saveOwnedProducts(inApp);
                        }
                    } catch (Exception e) {
                        Logger.logWarning("LibIAP", "ownership query failed:" + e);
                    }
                    manager.finishQuery();
                }
            });
        }

        @Override
        public void onDisconnected() {
            manager.finishQuery();
        }
    }
}
