/*
 * Carries one purchase run from launch to its final callback. PurchaseFlow shares three fields
 * with its nested classes: the purchasing flag, the caller's callback and the handler that
 * callbacks run on. PurchaseFlowCallback receives the launch result. On a purchase it starts
 * verification on a new PurchaseVerifier with a VerifyListener and reports onComplete.
 * VerifyListener and the failure path end the run by swapping purchasing from true to false, so
 * only the first outcome is delivered. They deliver on the handler's looper, either inline or
 * through a posted notifier, and then null the callback so it fires only once.
 */
package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.iap.workflow.task.PurchaseLaunchpad;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PurchaseFlow {
    /**
     * Results are reported only while this is true. Final results must win the swap from true to
     * false, so at most one of them is delivered per run.
     */
    public AtomicBoolean purchasing = new AtomicBoolean(false);
    public HSIAPManager.PurchaseCallback callback;
    /**
     * Every delivery path dereferences this without a null check, so it must be set before any
     * result arrives.
     */
    public Handler handler;

    /**
     * Posted form of onComplete. Unlike the final notifiers it keeps callback, so a later result
     * can still reach it.
     */
    static final class CompleteNotifier implements Runnable {
        final PurchaseFlow flow;
        final PurchaseRecord purchase;

        CompleteNotifier(PurchaseFlow flow, PurchaseRecord purchase) {
            this.flow = flow;
            this.purchase = purchase;
        }

        @Override
        public final void run() {
            if (this.flow.callback != null)
                this.flow.callback.onComplete();
        }
    }

    static final class ErrorNotifier implements Runnable {
        final PurchaseFlow flow;
        final int code;
        final String message;
        final PurchaseRecord purchase;

        ErrorNotifier(PurchaseFlow flow, PurchaseRecord purchase, int code, String message) {
            this.flow = flow;
            this.purchase = purchase;
            this.code = code;
            this.message = message;
        }

        @Override
        public final void run() {
            if (this.flow.callback != null) {
                this.flow.callback.onError(this.code, this.message);
                this.flow.callback = null;
            }
        }
    }

    static final class PurchaseErrorNotifier implements Runnable {
        final PurchaseFlow flow;
        final int code;
        final String message;
        final String sku;

        PurchaseErrorNotifier(PurchaseFlow flow, String sku, int code, String message) {
            this.flow = flow;
            this.sku = sku;
            this.code = code;
            this.message = message;
        }

        @Override
        public final void run() {
            if (this.flow.callback != null) {
                this.flow.callback.onPurchaseError(this.sku, this.code, this.message);
                this.flow.callback = null;
            }

        }
    }

    /**
     * Sends -2000 "Is Purchasing" to the callback passed in, not to flow.callback, so the caller
     * being turned away is told while the running run's callback is left as it is.
     */
    public static final class PurchaseFlowBusyNotifier implements Runnable {
        final PurchaseFlow flow;
        final HSIAPManager.PurchaseCallback callback;
        final String sku;

        public PurchaseFlowBusyNotifier(PurchaseFlow flow, HSIAPManager.PurchaseCallback callback, String sku) {
            this.flow = flow;
            this.callback = callback;
            this.sku = sku;
        }

        @Override
        public final void run() {
            if (this.callback != null)
                this.callback.onPurchaseError(this.sku, -2000, "Is Purchasing");
        }
    }

    public static final class PurchaseFlowCallback implements PurchaseLaunchpad.PurchaseCallback {
        final PurchaseFlow flow;

        public PurchaseFlowCallback(PurchaseFlow flow) {
            this.flow = flow;
        }

        @Override
        public final void onPurchased(PurchaseRecord purchase) {
            // Results that arrive while no run is active are ignored.
            if (this.flow.purchasing.get()) {
                PurchaseVerifier verifier = new PurchaseVerifier();
                VerifyListener verifyListener = new VerifyListener(this.flow);
                Handler callbackHandler = this.flow.handler;

                // If the verifier is already pending, the purchase fails with "Is Verifying",
                // inline on the handler's looper or posted as PendingVerifyRunnable. Otherwise the
                // verifier takes the handler and listener, and VerifyTask is posted to its work
                // handler.
                if (!verifier.pending.compareAndSet(false, true)) {
                    // a verification is already running on this verifier
                    if (IapUtils.ensureLooperHandler(callbackHandler).getLooper() == Looper.myLooper())
                        verifyListener.onPurchaseFailed(purchase, 0, "Is Verifying");
                    else
                        IapUtils.ensureLooperHandler(callbackHandler).post(new PurchaseVerifier.PendingVerifyRunnable(verifier, verifyListener, purchase));
                } else {
                    // Handler and listener are set before the task is posted, so VerifyTask finds
                    // them when it runs.
                    verifier.callbackHandler = IapUtils.ensureLooperHandler(callbackHandler);
                    verifier.listener = verifyListener;
                    verifier.workHandler.post(new PurchaseVerifier.VerifyTask(verifier, purchase));
                }
                // onComplete fires as soon as verification is started, before its outcome, and
                // leaves purchasing and callback untouched; the final result comes later through
                // VerifyListener.
                if (this.flow.handler.getLooper() == Looper.myLooper()) {
                    if (this.flow.callback != null)
                        this.flow.callback.onComplete();
                } else
                    this.flow.handler.post(new CompleteNotifier(this.flow, purchase));
            }
        }

        @Override
        public final void onPurchaseFailed(String sku, int code, String message) {
            // For example, if verification already succeeded, purchasing is false, so this late
            // failure is dropped.
            if (this.flow.purchasing.compareAndSet(true, false)) {
                if (this.flow.handler.getLooper() == Looper.myLooper()) {
                    if (this.flow.callback != null) {
                        this.flow.callback.onPurchaseError(sku, code, message);
                        this.flow.callback = null;
                    }
                } else {
                    this.flow.handler.post(new PurchaseErrorNotifier(this.flow, sku, code, message));
                }
            }
        }
    }

    static final class PurchasedNotifier implements Runnable {
        final PurchaseFlow flow;
        final PurchaseRecord purchase;
        final JSONObject result;

        PurchasedNotifier(PurchaseFlow flow, PurchaseRecord purchase, JSONObject result) {
            this.flow = flow;
            this.purchase = purchase;
            this.result = result;
        }

        @Override
        public final void run() {
            if (this.flow.callback != null) {
                this.flow.callback.onPurchased(this.result);
                this.flow.callback = null;
            }

        }
    }

    /**
     * Turns the verifier's outcome into the final callback: failure becomes onError (not
     * onPurchaseError), and success passes the result JSON to onPurchased.
     */
    static final class VerifyListener implements PurchaseVerifier.PurchaseListener {
        final PurchaseFlow flow;

        VerifyListener(PurchaseFlow flow) {
            this.flow = flow;
        }

        @Override
        public final void onPurchaseFailed(PurchaseRecord purchase, int code, String message) {
            if (this.flow.purchasing.compareAndSet(true, false)) {
                // On the handler's own looper the callback runs inline; from any other thread the
                // matching notifier is posted, so the callback always runs on the handler's
                // thread.
                if (this.flow.handler.getLooper() == Looper.myLooper()) {
                    if (this.flow.callback != null) {
                        this.flow.callback.onError(code, message);
                        this.flow.callback = null;
                    }
                } else
                    this.flow.handler.post(new ErrorNotifier(this.flow, purchase, code, message));
            }
        }

        @Override
        public final void onPurchaseSucceeded(PurchaseRecord purchase, JSONObject result) {
            Logger.logWarning("LibIAP", "purchase flow callBackOnVerifySucceeded:" + purchase.getSku() + " returnExtraJson:" + result);
            if (this.flow.purchasing.compareAndSet(true, false)) {
                if (this.flow.handler.getLooper() == Looper.myLooper()) {
                    if (this.flow.callback != null) {
                        this.flow.callback.onPurchased(result);
                        this.flow.callback = null;
                    }
                } else
                    this.flow.handler.post(new PurchasedNotifier(this.flow, purchase, result));
            }
        }
    }
}
