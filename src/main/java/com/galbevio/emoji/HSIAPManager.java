/*
 * Runs in-app billing for the app through one shared instance, built when SingletonHolder is first
 * used. The constructor starts two background handler threads and queues message 100 on the
 * billing thread. That message binds to the billing service and asks whether one-time products,
 * subscriptions and subscription updates are supported. It stores each answer in a volatile flag,
 * logs it to analytics, then unbinds. A session-start event sends message 200 to the same handler.
 * purchase passes work to PurchaseFlow and PurchaseLaunchpad, guarded by an atomic purchasing
 * flag. checkProductOwnership answers from the cached owned-product list and starts a refresh
 * through BillingManager.
 */
package com.galbevio.emoji;

import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.galbevio.emoji.BillingManager.PurchaseQueryCallback;
import com.galbevio.emoji.BillingManager.PurchaseQueryRetry;
import com.galbevio.emoji.PurchaseFlow.PurchaseFlowBusyNotifier;
import com.galbevio.emoji.PurchaseFlow.PurchaseFlowCallback;
import com.tormerio.iap.workflow.task.PurchaseLaunchpad;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易和购买验证入口
 */
public final class HSIAPManager {

    /**
     * 异步的交易流程
     */
    private PurchaseFlow purchaseFlow;

    /**
     * {@link BillingService} 是否被支持的监听器
     */
    StateObserver listener;


    /**
     * Set from the binder when the support probe connects and reset to null on disconnect;
     * volatile because the billing thread writes it and other threads may read it.
     */
    volatile BillingService billingService; //billing 服务

    /**
     * 当前是否支持应用内购买
     */
    volatile boolean inAppSupported = false;

    /**
     * 当前是否支持购买订阅
     */
    volatile boolean subscriptionsSupported = false;

    /**
     * 当前是否支持更新订阅状态
     */
    volatile boolean subscriptionUpdateSupported = false;


    /**
     * Created lazily during the probe by ensureLooperHandler, so it binds to the looper current
     * when the probe first runs, and later probes keep that same handler.
     */
    Handler callbackHandler;

    /**
     * Runs on IapUtils.billingThread; only message 100 does work in handleMessage.
     */
    Handler workHandler;

    private PurchaseLock stateRefresher;

    /**
     * 监听 session start
     */
    private Receiver eventListener = new Receiver() {
        @Override
        public void onReceive(String s, EventMessage eventMessage) {
            EventLogger2.logEvent("event:" + s + " hsBundle:" + eventMessage);
            // A session start only queues message 200 on the billing thread; no work is done on
            // the event thread.
            workHandler.sendEmptyMessage(200);
        }
    };

    private HSIAPManager() {
        Logger.debug("HSIAPManager");

        IapUtils.billingThread = new HandlerThread("IAP-Thread");
        // start() must come before getLooper(), which returns null for a HandlerThread that is not
        // alive.
        IapUtils.billingThread.start();

        IapUtils.queryThread = new HandlerThread("IAP-Query-Thread");
        IapUtils.queryThread.start();

        workHandler = new Handler(IapUtils.billingThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    final HSIAPManager owner = HSIAPManager.this;

                    Logger.debug("refreshInAppBillingServiceState");

                    // A new connector for each probe; it takes its handler from this thread's
                    // looper, so onConnected and onDisconnected run back on the billing thread.
                    final ServiceConnector connector = new ServiceConnector();
                    connector.bind(IapUtils.createBindIntent(), new ServiceConnector.ServiceConnectionListener() {
                        @Override
                        public void onDisconnected() {
                            owner.billingService = null;
                        }

                        @Override
                        public void onConnected(IBinder binder) {
                            owner.billingService = BillingService.BillingServiceStub.fromBinder(binder);
                            String mPackageName = AppContext.get().getPackageName();

                            try {
                                Logger.logWarning("LibIAP", "Checking for in-app billing 3 support.");
                                // The checks are nested: API 3 "inapp" first, then API 3 "subs"
                                // only if that returned 0, then API 5 "subs" only if subscriptions
                                // are supported. Any non-zero response clears that flag and every
                                // flag below it, e.g. inapp 0 and subs 3 leave only inAppSupported
                                // true.
                                int response = owner.billingService.isBillingSupported(3, mPackageName, "inapp");
                                if (response == 0) {
                                    owner.inAppSupported = true;
                                    AnalyticsSdk.logEvent("IAP_InAppPurchaseSupported", "support", "true");
                                    Logger.logWarning("LibIAP", "In-app billing version 3 supported for " + mPackageName);

                                    int subsResponse = owner.billingService.isBillingSupported(3, mPackageName, "subs");
                                    if (subsResponse == 0) {
                                        owner.subscriptionsSupported = true;
                                        AnalyticsSdk.logEvent("IAP_SubscriptionsSupported", "support", "true");
                                        Logger.logWarning("LibIAP", "Subscriptions supported.");

                                        int updateResponse = owner.billingService.isBillingSupported(5, mPackageName, "subs");
                                        if (updateResponse == 0) {
                                            owner.subscriptionUpdateSupported = true;
                                            AnalyticsSdk.logEvent("IAP_SubscriptionUpdateSupported", "support", "true");
                                            Logger.logWarning("LibIAP", "Subscription re-signup AVAILABLE.");
                                        } else {
                                            AnalyticsSdk.logEvent("IAP_SubscriptionUpdateSupported", "support", "false");
                                            owner.subscriptionUpdateSupported = false;
                                            Logger.logWarning("LibIAP", "Subscription re-signup not available.");
                                        }
                                    } else {
                                        Logger.logWarning("LibIAP", "Subscriptions NOT AVAILABLE. Response: " + subsResponse);
                                        owner.subscriptionsSupported = false;
                                        owner.subscriptionUpdateSupported = false;
                                        AnalyticsSdk.logEvent("IAP_SubscriptionsSupported", "support", "false");
                                        AnalyticsSdk.logEvent("IAP_SubscriptionUpdateSupported", "support", "false");
                                    }
                                } else {
                                    Logger.logWarning("LibIAP", "in-app purchases aren't supported");
                                    owner.inAppSupported = false;
                                    owner.subscriptionsSupported = false;
                                    owner.subscriptionUpdateSupported = false;
                                    AnalyticsSdk.logEvent("IAP_InAppPurchaseSupported", "support", "false");
                                    AnalyticsSdk.logEvent("IAP_SubscriptionsSupported", "support", "false");
                                    AnalyticsSdk.logEvent("IAP_SubscriptionUpdateSupported", "support", "false");
                                }

                                Logger.logWarning("LibIAP", "onIAPStateChanged,isAvailable:" + HSIAPManager.isBillingAvailable() + " isInAppPurchaseSupported:" + owner.inAppSupported + " isSubscriptionsSupported:" + owner.subscriptionsSupported + " isSubscriptionUpdateSupported:" + owner.subscriptionUpdateSupported);
                                // ensureLooperHandler returns an existing handler unchanged, so
                                // only a null field gets a new one.
                                owner.callbackHandler = IapUtils.ensureLooperHandler(owner.callbackHandler);
                                // On the callback looper the state is read inline; from any other
                                // thread the read is posted to that looper.
                                if (owner.callbackHandler.getLooper() == Looper.myLooper()) {
                                    if (owner.listener != null) {
                                        // StateObserver 没有回调方法，这里只读取当前状态
                                        HSIAPManager.isBillingAvailable();
                                        boolean isInAppPurchaseSupported = owner.inAppSupported;
                                        boolean isSubscriptionsSupported = owner.subscriptionsSupported;
                                        boolean isSubscriptionUpdateSupported = owner.subscriptionUpdateSupported;
                                    }
                                } else {
                                    owner.callbackHandler.post(new Runnable() {
                                        public void run() {
                                            if (owner.listener != null) {
                                                HSIAPManager.isBillingAvailable();
                                            }
                                        }
                                    });
                                }

                                Logger.debug("init Finished");
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Unbinding in finally releases the connection after every probe,
                                // success or failure; through onDisconnected it also sets
                                // billingService back to null.
                                connector.unbind();
                            }
                        }
                    });
                }

            }
        };
        // The probe runs asynchronously on the billing thread; the constructor does not wait for
        // it.
        workHandler.sendEmptyMessage(100);

        this.purchaseFlow = new PurchaseFlow();
        this.stateRefresher = new PurchaseLock();

        EventBus.register("hs.app.session.SESSION_START", this.eventListener);
        // Seeds both flags from whether any service resolves the bind intent; the probe writes its
        // own answers to the same fields.
        inAppSupported = isBillingAvailable();
        subscriptionsSupported = isBillingAvailable();
    }

    public interface StateObserver {
    }


    /**
     * Holder idiom: class initialization runs once, so the instance, its threads and the first
     * probe are created on the first getInstance call.
     */
    public static final class SingletonHolder {
        private static final HSIAPManager instance = new HSIAPManager();

        public static HSIAPManager getInstance() {
            return instance;
        }
    }

    /**
     * 独立获取订单的回调接口
     */
    public interface PurchaseCallback {
        void onComplete();

        void onError(int errorCode, String errorMessage);

        /**
         * purchase reports a second purchase started while one is running here, with code -2000
         * and message "Is Purchasing".
         */
        void onPurchaseError(String productId, int errorCode, String errorMessage);

        void onPurchased(JSONObject paramJSONObject);
    }

    /**
     * 独立查询订单回调接口
     */
    public interface OwnershipCallback {
    }

    /**
     * Billing 服务当前是否可用
     */
    public static boolean isBillingAvailable() {
        // Resolves services for the billing bind intent with no flags; true means some service
        // answers the intent, not that billing is supported.
        List<ResolveInfo> list = AppContext.get().getPackageManager().queryIntentServices(IapUtils.createBindIntent(), 0);
        return list != null && !list.isEmpty();
    }

    /**
     * 购买逻辑
     *
     * @param purchaseWay  写入 verification_mode 的验证方式
     * @param sku          产品id
     * @param userCallback 购买之后的后续回调用于执行客户端的后续逻辑
     */
    public final void purchase(int purchaseWay, String sku, PurchaseCallback userCallback) {

        final PurchaseFlow purchaseFlow = this.purchaseFlow;

        // compareAndSet flips purchasing from false to true for exactly one caller; any other
        // caller gets error -2000 and nothing is launched.
        if (!purchaseFlow.purchasing.compareAndSet(false, true)) {
            Handler handler = IapUtils.ensureLooperHandler(null);
            // ensureLooperHandler(null) uses the caller's looper when it has one, so the check
            // holds exactly then and the error is delivered inline; a thread without a looper gets
            // it posted to the main looper.
            if (handler.getLooper() == Looper.myLooper()) {
                userCallback.onPurchaseError(sku, -2000, "Is Purchasing");
            } else {
                IapUtils.ensureLooperHandler(null).post(new PurchaseFlowBusyNotifier(purchaseFlow, userCallback, sku));
            }

        } else {
            // Results return on the caller's looper, or the main looper if the calling thread has
            // none.
            purchaseFlow.handler = IapUtils.ensureLooperHandler(null);
            purchaseFlow.callback = userCallback;
            JSONObject argus = new JSONObject();
            String itemType;

            try {
                // For purchaseWay 2 the developer payload string becomes {"verification_mode":2}.
                argus.put("verification_mode", purchaseWay);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String developerPayload = argus.toString();
            // Only skus listed in OwnedProducts.subscriptionProductIds launch as "subs"; every
            // other sku, listed anywhere or not, launches as "inapp".
            if (OwnedProducts.isSubscriptionProduct(sku)) {
                itemType = "subs";
            } else {
                itemType = "inapp";
            }

            // PurchaseFlowCallback holds the flow, which carries the handler and user callback set
            // just above.
            PurchaseLaunchpad.launchPurchase(sku, itemType, developerPayload, new PurchaseFlowCallback(purchaseFlow));
        }
    }


    /**
     * 查询当前产品是否已经被购买
     *
     * @param skuId     产品id
     *
     * @return true or false
     */
    public final boolean checkProductOwnership(String skuId) {
        final String sku = skuId;
        final Handler handler = IapUtils.ensureLooperHandler(null);
        // The return value is this snapshot of the cached list; the refresh below runs
        // asynchronously and cannot change it.
        final boolean isProductOwned = OwnedProducts.getOwnedProducts().contains(sku);

        OwnershipListener listener = new OwnershipListener() {
            @Override
            public void onOwnershipRefreshed() {
                OwnershipCallback callback = null;
                if (callback != null) {
                    boolean isPurchased = OwnedProducts.getOwnedProducts().contains(sku);
                    if (isPurchased != isProductOwned) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }

                }
            }
        };

        // Each call builds its own BillingManager on the query thread's looper.
        BillingManager billingManager = new BillingManager(IapUtils.queryThread.getLooper());
        // If querying is already set, a PurchaseQueryRetry is posted only when the caller has no
        // looper; that posts it to the main looper.
        if (!billingManager.querying.compareAndSet(false, true)) {
            if (IapUtils.ensureLooperHandler(null).getLooper() != Looper.myLooper()) {
                IapUtils.ensureLooperHandler(null).post(new PurchaseQueryRetry(billingManager, listener));
            }
        } else {
            billingManager.listener = listener;
            billingManager.callbackHandler = IapUtils.ensureLooperHandler(null);
            // Binding starts the refresh; PurchaseQueryCallback continues once the service
            // connects.
            billingManager.service.bind(IapUtils.createBindIntent(), new PurchaseQueryCallback(billingManager));
        }

        return isProductOwned;
    }

    /**
     * 独立查询订单的监听器
     */
    public interface OwnershipListener {
        void onOwnershipRefreshed();
    }
}
