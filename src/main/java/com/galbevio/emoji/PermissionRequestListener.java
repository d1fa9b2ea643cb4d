/*
 * Binder IPC contract through which a permission service calls back to a client about a process
 * id: cancel, status updates, enabled state, priority and intents to send. The nested stub runs on
 * the receiving side, unpacking each transaction and dispatching to the abstract methods. The
 * proxy packs the same arguments into a Parcel and transacts them over a remote IBinder. Both
 * sides must agree on the interface token and transaction codes, and each proxy method writes its
 * arguments in the order the stub reads them back.
 */
package com.galbevio.emoji;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PermissionRequestListener extends IInterface {
    void cancel(int processId) throws RemoteException;

    void updateStatus(int processId, int status) throws RemoteException;

    void setEnabled(int processId, boolean isEnabled) throws RemoteException;

    void sendIntent(Intent intent) throws RemoteException;

    void setPriority(int processId, int priority) throws RemoteException;

    /**
     * Receiving side, which subclasses complete by implementing the five callbacks. It does not
     * call attachInterface, so queryLocalInterface on it returns null and PermissionServiceStub
     * wraps even an in-process listener in a proxy.
     */
    abstract class PermissionRequestListenerStub extends Binder implements PermissionRequestListener {
        /**
         * These codes are what travels on the wire, so a separately built peer must use the same
         * numbers.
         */
        static final int TRANSACTION_updateStatus = 1;
        static final int TRANSACTION_setPriority = 2;
        static final int TRANSACTION_cancel = 3;
        static final int TRANSACTION_setEnabled = 4;
        static final int TRANSACTION_sendIntent = 5;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so a caller can check which interface
                // this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tormerio.permission.IPermissionRequestListener");
                    return true;
                case TRANSACTION_updateStatus:
                    // enforceInterface checks the token the proxy wrote first and throws
                    // SecurityException on a mismatch. Only after that check are the arguments
                    // read, in the order the proxy wrote them.
                    data.enforceInterface("com.tormerio.permission.IPermissionRequestListener");
                    int processIdUpdateStatus = data.readInt();
                    int statusUpdateStatus = data.readInt();
                    updateStatus(processIdUpdateStatus, statusUpdateStatus);
                    // Marks success so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPriority:
                    data.enforceInterface("com.tormerio.permission.IPermissionRequestListener");
                    int processIdSetPriority = data.readInt();
                    int prioritySetPriority = data.readInt();
                    setPriority(processIdSetPriority, prioritySetPriority);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancel:
                    data.enforceInterface("com.tormerio.permission.IPermissionRequestListener");
                    int processIdCancel = data.readInt();
                    cancel(processIdCancel);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setEnabled:
                    data.enforceInterface("com.tormerio.permission.IPermissionRequestListener");
                    int processIdSetEnabled = data.readInt();
                    boolean isEnabledSetEnabled;
                    // Booleans travel as ints; any non-zero value reads as true, matching the
                    // proxy's 1 or 0.
                    isEnabledSetEnabled = data.readInt() != 0;
                    setEnabled(processIdSetEnabled, isEnabledSetEnabled);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendIntent:
                    data.enforceInterface("com.tormerio.permission.IPermissionRequestListener");
                    Intent intentSendIntent;
                    // A leading int tells whether an Intent follows: 0 means null, otherwise the
                    // Intent is rebuilt with Intent.CREATOR.
                    if (0 != data.readInt()) {
                        intentSendIntent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intentSendIntent = null;
                    }
                    sendIntent(intentSendIntent);
                    reply.writeNoException();
                    // The Intent is written back after the call with the return-value flag, so the
                    // proxy can copy any changes the implementation made into the caller's object.
                    if (null != intentSendIntent) {
                        reply.writeInt(1);
                        intentSendIntent.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller side: wraps a remote IBinder and turns each method call into a transact carrying
         * the same code the stub switches on.
         */
        static final class PermissionRequestListenerProxy implements PermissionRequestListener {
            private IBinder binder;

            PermissionRequestListenerProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public final void cancel(int processId) throws RemoteException {
                // One pooled Parcel carries the arguments and one receives the reply; the finally
                // block recycles both even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel parcel = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.permission.IPermissionRequestListener");
                    data.writeInt(processId);
                    // Flag 0 makes this a blocking call that waits for the stub's reply.
                    binder.transact(TRANSACTION_cancel, data, parcel, 0);
                    // Rethrows any exception the remote side recorded in place of
                    // writeNoException.
                    parcel.readException();
                } finally {
                    parcel.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void updateStatus(int processId, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel parcel = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.permission.IPermissionRequestListener");
                    data.writeInt(processId);
                    data.writeInt(status);
                    binder.transact(TRANSACTION_updateStatus, data, parcel, 0);
                    parcel.readException();
                } finally {
                    parcel.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setEnabled(int processId, boolean isEnabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel parcel = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.permission.IPermissionRequestListener");
                    data.writeInt(processId);
                    // Encoded as 1 or 0 to match the stub's non-zero test.
                    data.writeInt(isEnabled ? 1 : 0);
                    binder.transact(TRANSACTION_setEnabled, data, parcel, 0);
                    parcel.readException();
                } finally {
                    parcel.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void sendIntent(Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel parcel = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.permission.IPermissionRequestListener");
                    // Mirrors the stub's presence flag: 1 followed by the Intent, or 0 for null.
                    if (null != intent) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_sendIntent, data, parcel, 0);
                    parcel.readException();
                    // When the stub sends the Intent back, its contents are read into the caller's
                    // object. A null argument makes the stub reply 0, so this branch is skipped in
                    // that case.
                    if (0 != parcel.readInt()) {
                        intent.readFromParcel(parcel);
                    }
                } finally {
                    parcel.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                // Returns the wrapped remote binder, so handing this proxy onward passes the
                // original binder.
                return binder;
            }

            @Override
            public final void setPriority(int processId, int priority) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel parcel = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.permission.IPermissionRequestListener");
                    data.writeInt(processId);
                    data.writeInt(priority);
                    binder.transact(TRANSACTION_setPriority, data, parcel, 0);
                    parcel.readException();
                } finally {
                    parcel.recycle();
                    data.recycle();
                }
            }
        }
    }
}
