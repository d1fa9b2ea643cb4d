package com.galbevio.emoji;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback for a single manual task that can cross processes. Code 1 is onSucceeded and code 2 is
 * onFailed.
 */
public interface ManualAccessibilityListener extends IInterface {

    void onSucceeded() throws RemoteException;

    void onFailed(int code, String extendInfo) throws RemoteException;

    /**
     * The stub and the proxy must use the same descriptor and transaction codes.
     */
    abstract class ManualAccessibilityListenerStub extends Binder implements ManualAccessibilityListener {

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tormerio.device.clean.accessibility.IManualAccessibilityListener");
                    return true;
                case 1:
                    data.enforceInterface("com.tormerio.device.clean.accessibility.IManualAccessibilityListener");
                    this.onSucceeded();
                    reply.writeNoException();
                    return true;

                case 2:
                    data.enforceInterface("com.tormerio.device.clean.accessibility.IManualAccessibilityListener");
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onFailed(_arg0, _arg1);
                    reply.writeNoException();
                    return true;

                default:
                    return super.onTransact(code, data, reply, flags);

            }
        }

        /**
         * Client-side proxy that marshals each call onto the remote binder.
         */
        final static class ManualAccessibilityListenerProxy implements ManualAccessibilityListener {

            private IBinder remote;

            ManualAccessibilityListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onSucceeded() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tormerio.device.clean.accessibility.IManualAccessibilityListener");
                    // Flag 0 makes this a blocking two-way call. readException rethrows any
                    // exception the remote side reported.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels come from a shared pool and go back in finally, even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void onFailed(int code, String extendInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tormerio.device.clean.accessibility.IManualAccessibilityListener");
                    // Written as an int then a string, matching the read order in onTransact case
                    // 2.
                    data.writeInt(code);
                    data.writeString(extendInfo);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

        }
    }
}
