/*
 * Wraps a bindService connection to the billing service and reports connect and disconnect to one
 * listener, on the looper of the thread that called bind. The atomic connected flag makes each
 * transition fire once. notifyConnected acts only on false to true, and notifyDisconnected only on
 * true to false. So a binder death, a system disconnect and an explicit unbind together produce a
 * single onDisconnected. On connect the binder is linked to a death recipient, and the link is
 * removed on disconnect.
 */
package com.galbevio.emoji;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link BillingService} 连接工具包装类
 */
public final class ServiceConnector {

    /**
     * False until the first notifyConnected; compareAndSet on it decides which call delivers each
     * callback.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);

    private Handler handler;

    /**
     * Non-null only between a successful connect and the next disconnect.
     */
    IBinder binder;

    ServiceConnectionListener listener;

    /**
     * 用于与服务断开连接的回收，一旦连接释放，通知连接状态改变
     */
    IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        public final void binderDied() {
            Logger.logWarning("LibIAP", "service died, thread:" + Thread.currentThread().getName());
            ServiceConnector.this.notifyDisconnected();
        }
    };

    /**
     * 与服务的连接回调
     */
    private ServiceConnection connection = new ServiceConnection() {
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                /**
                 * Registers a recipient to receive notification that the associated binder has died.
                 * If the binder is already dead when you call this, an exception is thrown.
                 */
                binder.linkToDeath(ServiceConnector.this.deathRecipient, 0);
                // The binder is stored only after linkToDeath succeeds; if that throws, the
                // connection is never reported as connected.
                ServiceConnector.this.binder = binder;
                ServiceConnector.this.notifyConnected();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logWarning("LibIAP", "err:" + e);
            }

        }

        public final void onServiceDisconnected(ComponentName name) {
            Logger.logWarning("LibIAP", "ComponentName:" + name + " thread:" + Thread.currentThread().getName());
            ServiceConnector.this.notifyDisconnected();
        }
    };

    public final void unbind() {
        try {
            // unbindService is skipped when no binder was stored; notifyDisconnected still runs
            // but does nothing unless connected was true.
            if (this.connection != null && this.binder != null) {
                AppContext.get().unbindService(this.connection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWarning("LibIAP", "err:" + e.getMessage());
        }

        this.notifyDisconnected();
    }

    public final void bind(Intent intent, ServiceConnectionListener listener) {
        this.listener = listener;
        // Taken at bind time, so callbacks go to the looper of the thread calling bind, or to the
        // main looper if it has none.
        this.handler = IapUtils.ensureLooperHandler(null);
        if (this.connected.get() && this.binder != null) {
            this.notifyConnected();
        } else {
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
            AppContext.get().bindService(intent, this.connection, 1);
        }

    }

    final void notifyConnected() {
        if (this.connected.compareAndSet(false, true)) {
            // Delivered inline on the handler's own looper, otherwise posted; the posted runnable
            // reads binder when it runs, so a disconnect before then hands the listener null.
            if (this.handler.getLooper() == Looper.myLooper()) {
                if (this.listener != null) {
                    this.listener.onConnected(this.binder);
                }
            } else {
                this.handler.post(new Runnable() {
                    public final void run() {
                        if (ServiceConnector.this.listener != null) {
                            ServiceConnector.this.listener.onConnected(ServiceConnector.this.binder);
                        }

                    }
                });
            }
        }

    }

    final void notifyDisconnected() {
        if (this.connected.compareAndSet(true, false)) {
            try {
               /**
                Remove the previously linked DeathRecipient from this object.
                Returns true if the link is successfully removed, false if the given recipient has not been previously linked to this object.
                */
                this.binder.unlinkToDeath(this.deathRecipient, 0);
            } catch (Exception e) {
            }
            // Exceptions from unlinkToDeath are ignored so the binder is still cleared and the
            // listener still notified.
            this.binder = null;
            if (this.handler.getLooper() == Looper.myLooper()) {
                if (this.listener != null) {
                    this.listener.onDisconnected();
                }
            } else {
                this.handler.post(new Runnable() {
                    public final void run() {
                        if (ServiceConnector.this.listener != null) {
                            ServiceConnector.this.listener.onDisconnected();
                        }

                    }
                });
            }

        }
    }

    /**
     * Called With Dispatch Queue!!
     */
    public interface ServiceConnectionListener {
        void onDisconnected();

        void onConnected(IBinder serviceBinder);
    }
}
