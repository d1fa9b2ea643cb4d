/*
 * Consumes an in-app purchase through a billing service binder. When the connection hands over the
 * binder, onConnected posts the work to a handler on IapUtils.billingThread's looper. There the
 * code checks the purchase type and token, calls consumePurchase with argument 3, the app's
 * package name and the token, and sends every failure through finishConsume with a code and a
 * message. finishConsume unbinds the connector first. It then either stays on the current thread
 * or posts to the callback handler's looper.
 */
package com.galbevio.emoji;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

public final class BillingConsumer {
    /**
     * Built on the looper of IapUtils.billingThread, so the consumePurchase binder call runs on
     * that thread and not on the thread that delivers onConnected.
     */
    Handler handler = new Handler(IapUtils.billingThread.getLooper());

    /**
     * Unbinds before anything else, so the service connection is released whatever the outcome. It
     * then resolves the callback handler through IapUtils.ensureLooperHandler and compares that
     * handler's looper with the caller's. On the same looper it returns at once; otherwise it
     * posts a Runnable to that looper.
     */
    final void finishConsume(PurchaseData purchaseData, int responseCode, String message, ServiceConnector connector, ConsumeListener listener, Handler callbackHandler) {

        if (connector != null)
            connector.unbind();
        Handler localHandler = IapUtils.ensureLooperHandler(callbackHandler);
        if (localHandler.getLooper() == Looper.myLooper()) {
            if (listener != null) {
                return;
            }
        } else {
            localHandler.post(new Runnable() {
                @Override
                public final void run() {
                }
            });
        }
    }


    /**
     * Posted to the callback handler by onConnected after a successful consume, when that
     * handler's looper is not the current thread's.
     */
    static final class ConsumeCompleteRunnable implements Runnable {
        final BillingConsumer consumer;
        final ConsumeListener listener;
        final PurchaseData purchaseData;

        ConsumeCompleteRunnable(BillingConsumer consumer, ConsumeListener listener, PurchaseData purchaseData) {
            this.consumer = consumer;
            this.listener = listener;
            this.purchaseData = purchaseData;
        }

        @Override
        public final void run() {

        }
    }

    public static abstract interface ConsumeListener {

    }

    /**
     * Drives one consume over a service connection: onConnected does the work, and onDisconnected
     * ends it with code 2. The only constructor sets listener and handler to null.
     */
    static final class ConsumeServiceConnection implements ServiceConnector.ServiceConnectionListener {
        final BillingConsumer consumer;
        final ConsumeListener listener;
        final Handler handler;
        final PurchaseData purchaseData;
        final ServiceConnector service;

        ConsumeServiceConnection(BillingConsumer consumer, PurchaseData purchaseData, ServiceConnector service) {
            this.consumer = consumer;
            this.purchaseData = purchaseData;
            this.service = service;
            this.listener = null;
            this.handler = null;
        }

        @Override
        public final void onConnected(IBinder binder) {

            // The work is posted rather than run inline, so the binder call stays off the thread
            // that delivers onConnected.
            this.consumer.handler.post(new Runnable() {

                @Override
                public void run() {
                    BillingService billingService = BillingService.BillingServiceStub.asInterface(binder);

                    // Only type "inapp" continues, compared without regard to case. A type of
                    // "subs" ends here with -1010 and the message "Items of type 'subs' can't be
                    // consumed.".
                    if (!"inapp".equalsIgnoreCase(purchaseData.getType())) {
                        consumer.finishConsume(purchaseData, -1010, "Items of type '" + purchaseData.getType() + "' can't be consumed.", service, listener, handler);
                        return;
                    }
                    try {
                        String token = purchaseData.getPurchaseToken();
                        String sku = purchaseData.getSku();
                        // A null or empty token ends the consume with -1007 before any binder call
                        // is made.
                        if (token == null || token.equals("")) {
                            Logger.logWarning("LibIAP", "Can't consume " + sku + ". No token.");
                            consumer.finishConsume(purchaseData, -1007, "PurchaseInfo is missing token for sku: " + sku + " " + purchaseData, service, listener, handler);
                            return;
                        }
                        Logger.logWarning("LibIAP", "Consuming sku: " + sku);
                        int response = billingService.consumePurchase(3, AppContext.get().getPackageName(), token);
                        // Only response 0 counts as success. That path unbinds and picks the
                        // callback thread the same way finishConsume does. Any other code is
                        // logged with the text from IapUtils.getResponseMessage and passed on to
                        // finishConsume unchanged.
                        if (response == 0) {
                            Logger.logWarning("LibIAP", "Successfully consumed sku: " + sku);
                            if (service != null)
                                service.unbind();
                            Handler callbackHandler = IapUtils.ensureLooperHandler(handler);
                            if (callbackHandler.getLooper() == Looper.myLooper()) {
                                if (listener != null)
                                    return;
                            } else {
                                callbackHandler.post(new ConsumeCompleteRunnable(consumer, listener, purchaseData));
                            }
                            return;
                        }
                        Logger.logWarning("LibIAP", "Error consuming consuming sku " + sku + ". " + IapUtils.getResponseMessage(response));
                        consumer.finishConsume(purchaseData, response, "Error consuming sku " + sku + " " + purchaseData, service, listener, handler);
                        return;
                    } catch (RemoteException e) {
                        consumer.finishConsume(purchaseData, -1001, "Remote exception while consuming. Purchase: " + purchaseData + " err:" + e.getMessage(), service, listener, handler);
                    }
                }
            });

        }


        @Override
        public final void onDisconnected() {
            // Losing the service ends the consume with code 2, and finishConsume also unbinds.
            this.consumer.finishConsume(this.purchaseData, 2, "Billing Service Unavailable", this.service, this.listener, this.handler);
        }
    }


}
