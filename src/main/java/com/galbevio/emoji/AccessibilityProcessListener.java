package com.galbevio.emoji;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Progress listener of an accessibility processing run that can cross processes. Codes 1 to 4 are
 * onProcessStarted, onProgress, onCleared and onFinished.
 */
public interface AccessibilityProcessListener extends IInterface {

    void onProcessStarted() throws RemoteException;

    void onProgress(int processed, int total, String pkgName) throws RemoteException;

    void onCleared() throws RemoteException;

    void onFinished(int code, String msg) throws RemoteException;

    abstract class AccessibilityProcessListenerStub extends Binder implements AccessibilityProcessListener {
        static final String DESCRIPTOR = "com.tormerio.device.clean.accessibility.IAccessibilityProcessListener";

        public AccessibilityProcessListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 4) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == 1) {
                this.onProcessStarted();
            } else if (code == 2) {
                this.onProgress(data.readInt(), data.readInt(), data.readString());
            } else if (code == 3) {
                this.onCleared();
            } else {
                this.onFinished(data.readInt(), data.readString());
            }
            reply.writeNoException();
            return true;
        }

        /** Client-side proxy that writes each call to the remote binder in the order onTransact reads it. */
        static final class AccessibilityProcessListenerProxy implements AccessibilityProcessListener {
            private final IBinder remote;

            AccessibilityProcessListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            private void call(int code, Integer a, Integer b, String s) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (a != null) data.writeInt(a);
                    if (b != null) data.writeInt(b);
                    if (s != null || a != null) data.writeString(s);
                    this.remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProcessStarted() throws RemoteException {
                call(1, null, null, null);
            }

            @Override
            public void onProgress(int processed, int total, String pkgName) throws RemoteException {
                call(2, processed, total, pkgName);
            }

            @Override
            public void onCleared() throws RemoteException {
                call(3, null, null, null);
            }

            @Override
            public void onFinished(int code, String msg) throws RemoteException {
                call(4, code, null, msg);
            }
        }
    }
}
