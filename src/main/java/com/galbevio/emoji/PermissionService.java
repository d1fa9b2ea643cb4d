/*
 * Binder IPC contract that a client uses to register with a permission service: register sends a
 * list of action strings plus a listener callback, and reset takes no arguments. The stub attaches
 * itself under its descriptor. On each transaction it checks the token, rebuilds the arguments and
 * calls the implementation. A listener binder that is not a local PermissionRequestListener is
 * wrapped in a PermissionRequestListenerProxy so the implementation can call back across
 * processes.
 */
package com.galbevio.emoji;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface PermissionService extends IInterface {
    void register(List<String> actions, PermissionRequestListener listener);

    void reset();

    abstract class PermissionServiceStub extends Binder implements PermissionService {
        static final int TRANSACTION_register = 1;
        static final int TRANSACTION_reset = 2;

        /**
         * Lets queryLocalInterface with this descriptor return the object itself, so a caller in
         * the same process can use it directly instead of going through transact.
         */
        public PermissionServiceStub() {
            this.attachInterface(this, "com.tormerio.permission.IPermissionService");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tormerio.permission.IPermissionService");
                    return true;
                case TRANSACTION_register:
                    data.enforceInterface("com.tormerio.permission.IPermissionService");
                    List<String> actionTitleListRegister;
                    // Reads a list written with writeStringList; a list written as null comes back
                    // as null.
                    actionTitleListRegister = data.createStringArrayList();
                    PermissionRequestListener listenerRegister;
                    IBinder iBinderListenerRegister = data.readStrongBinder();
                    // A null binder becomes a null listener and is passed to register unchanged.
                    if (null == iBinderListenerRegister) {
                        listenerRegister = null;
                    } else {
                        IInterface iInterfaceListenerRegister = iBinderListenerRegister.queryLocalInterface("com.tormerio.permission.IPermissionRequestListener");
                        // A local object implementing the listener is used directly; any other
                        // binder is wrapped in a proxy whose calls go through transact.
                        if (null != iInterfaceListenerRegister && iInterfaceListenerRegister instanceof PermissionRequestListener) {
                            listenerRegister = (PermissionRequestListener) iInterfaceListenerRegister;
                        } else {
                            listenerRegister = new PermissionRequestListener.PermissionRequestListenerStub.PermissionRequestListenerProxy(iBinderListenerRegister);
                        }
                    }
                    register(actionTitleListRegister, listenerRegister);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reset:
                    data.enforceInterface("com.tormerio.permission.IPermissionService");
                    reset();
                    reply.writeNoException();
                    return true;
            }
            // Codes other than register and reset fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it is returned as it is.
            return this;
        }
    }
}
