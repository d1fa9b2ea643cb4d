package com.galbevio.emoji;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for running accessibility tasks across processes. Transaction codes 1 to 4 map
 * to startProcessing, stopTasks, startManualTask and release.
 */
public interface AccessibilityTaskService extends IInterface {

    /**
     * mode picks the task kind in StartRunnable. Modes 1 and 2 walk the package list; mode 3
     * ignores it.
     */
    void startProcessing(int mode, List<String> packages, int timeoutSeconds,
                         AccessibilityProcessListener listener);

    void stopTasks();

    void startManualTask(int taskId, String pkgName, int timeout, ManualAccessibilityListener listener);

    void release();

    /**
     * Server-side stub. The descriptor string must match the interface token callers write, or
     * enforceInterface rejects the call.
     */
    abstract class AccessibilityTaskStub extends Binder implements AccessibilityTaskService {

        public AccessibilityTaskStub() {
            // Registers this object under the descriptor so queryLocalInterface returns it to
            // callers in the same process.
            this.attachInterface(this, "com.tormerio.device.clean.accessibility.IAccessibilityTaskService");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tormerio.device.clean.accessibility.IAccessibilityTaskService");
                    return true;
                // Arguments are read in the exact order the caller wrote them: mode, package list,
                // timeout, listener binder. Reordering breaks the wire format.
                case 1: {
                    data.enforceInterface("com.tormerio.device.clean.accessibility.IAccessibilityTaskService");
                    int _arg0 = data.readInt();
                    List<String> _arg1 = data.createStringArrayList();
                    int _arg2 = data.readInt();
                    AccessibilityProcessListener _arg3;
                    // A null binder gives a null listener. A local listener is used directly; any
                    // other binder is wrapped in a proxy.
                    IBinder b = data.readStrongBinder();
                    if (b == null) {
                        _arg3 = null;
                    } else {
                        IInterface iInterface = b.queryLocalInterface("com.tormerio.device.clean.accessibility.IAccessibilityProcessListener");
                        if (iInterface == null || !(iInterface instanceof AccessibilityProcessListener)) {
                            _arg3 = new AccessibilityProcessListener.AccessibilityProcessListenerStub.AccessibilityProcessListenerProxy(b);
                        } else {
                            _arg3 = (AccessibilityProcessListener) iInterface;
                        }
                    }
                    this.startProcessing(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }

                // Code 3 carries task id, package name, timeout, then the listener binder, in that
                // order.
                case 3: {
                    data.enforceInterface("com.tormerio.device.clean.accessibility.IAccessibilityTaskService");
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    ManualAccessibilityListener _arg3;
                    IBinder b = data.readStrongBinder();
                    if (b == null) {
                        _arg3 = null;
                    } else {
                        IInterface iInterface = b.queryLocalInterface("com.tormerio.device.clean.accessibility.IManualAccessibilityListener");
                        if (iInterface == null || !(iInterface instanceof ManualAccessibilityListener)) {
                            _arg3 = new ManualAccessibilityListener.ManualAccessibilityListenerStub.ManualAccessibilityListenerProxy(b);
                        } else {
                            _arg3 = (ManualAccessibilityListener) iInterface;
                        }
                    }
                    this.startManualTask(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }

                case 2:
                    data.enforceInterface("com.tormerio.device.clean.accessibility.IAccessibilityTaskService");
                    this.stopTasks();
                    reply.writeNoException();
                    return true;

                case 4:
                    data.enforceInterface("com.tormerio.device.clean.accessibility.IAccessibilityTaskService");
                    this.release();
                    reply.writeNoException();
                    return true;

                // Unknown codes fall back to Binder, which handles the standard system
                // transactions.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
