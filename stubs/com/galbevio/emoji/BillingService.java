/*
 * Stand-in for Google Play's in-app billing AIDL interface (IInAppBillingService, API 3/5) that
 * the billing code binds at com.android.vending.billing.InAppBillingService.BIND. Only the calls
 * the code makes are declared. The Stub hands its own interface to callers in the same process
 * (queryLocalInterface); there is no cross-process proxy.
 */
package com.galbevio.emoji;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface BillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getBuyIntentWithOldSkus(int apiVersion, String packageName, List<String> oldSkus, String sku, String type, String developerPayload) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    abstract class BillingServiceStub extends Binder implements BillingService {
        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        protected BillingServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof BillingService ? (BillingService) local : null;
        }

        public static BillingService fromBinder(IBinder binder) {
            return asInterface(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
