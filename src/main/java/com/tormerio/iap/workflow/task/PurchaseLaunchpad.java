/*
 * Runs a single in-app purchase at a time through an activity with no title bar and no transition
 * animation, then reports the outcome to a static callback. launchPurchase sets the static
 * purchasing flag, stores the callback and a callback handler, and starts the activity with the
 * purchase details as extras. onCreate binds the billing service, asks it for a buy intent on a
 * shared background HandlerThread and launches that intent with request code 10001.
 * onActivityResult parses the returned extras. Each outcome path clears the flag with
 * compareAndSet before reporting, so only the first report per purchase reaches the callback and
 * finishes the activity.
 */
package com.tormerio.iap.workflow.task;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Window;

import com.galbevio.emoji.AppContext;
import com.galbevio.emoji.BillingService;
import com.galbevio.emoji.IapUtils;
import com.galbevio.emoji.Logger;
import com.galbevio.emoji.PurchaseData;
import com.galbevio.emoji.PurchaseRecord;
import com.galbevio.emoji.ServiceConnector;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Invisible activity that runs a Google Play billing purchase and reports the outcome to the
 * registered callback.
 */
public class PurchaseLaunchpad extends Activity {
    /**
     * onPurchased is called once on success; onPurchaseFailed receives the sku, a billing response
     * code or a negative local code such as -1002 or -2000, and a message.
     */
    public interface PurchaseCallback {
        void onPurchased(PurchaseRecord record);

        void onPurchaseFailed(String sku, int responseCode, String message);
    }

    /**
     * Static so that it guards across activity instances. It is true from a successful
     * launchPurchase until the first finishing path clears it.
     */
    private static AtomicBoolean purchasing = new AtomicBoolean(false);
    /**
     * Held statically because the activity is started by an intent that cannot carry this object;
     * it is set in launchPurchase before the activity starts.
     */
    static PurchaseCallback callback;
    /**
     * Callbacks run directly when the current thread already uses this handler's looper, and are
     * posted to it otherwise.
     */
    private static Handler callbackHandler;
    /**
     * Bound to purchaseThread's looper, so the billing calls in onConnected run off the thread
     * that delivered the connection.
     */
    Handler handler;
    String sku;
    private ServiceConnector billingHelper;
    String itemType;
    String developerPayload;
    List<String> oldSkus;
    /**
     * Shared by all purchases and recreated in onCreate only when it is null or no longer alive.
     */
    private static HandlerThread purchaseThread;

    /**
     * Failure counterpart of myFinish. The compareAndSet lets only the first caller unbind, report
     * and finish. A later call, such as onDisconnected after a result has already been handled,
     * does nothing.
     */
    final void finishWithResult(final String sku, final int responseCode, final String message) {
        if (purchasing.compareAndSet(true, false)) {
            billingHelper.unbind();
            if (callbackHandler.getLooper() == Looper.myLooper()) {
                if (callback != null) {
                    callback.onPurchaseFailed(sku, responseCode, message);
                }
            } else {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPurchaseFailed(sku, responseCode, message);
                        }
                    }
                });
            }
            finish();
        }
    }

    /**
     * When a purchase is already running, this fails at once with -2000 "Is purchasing" and leaves
     * the stored callback and activity untouched. It reports synchronously if the caller is on the
     * IapUtils handler's looper and posts the report otherwise.
     */
    public static void launchPurchase(final String sku, final String itemType, final String developerPayload, final PurchaseCallback callback) {
        if (!purchasing.compareAndSet(false, true)) {
            if (IapUtils.ensureLooperHandler(null).getLooper() == Looper.myLooper()) {
                callback.onPurchaseFailed(sku, -2000, "Is purchasing");
            } else {
                IapUtils.ensureLooperHandler(null).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPurchaseFailed(sku, -2000, "Is purchasing");
                        }
                    }
                });
            }
        } else {
            PurchaseLaunchpad.callback = callback;
            callbackHandler = IapUtils.ensureLooperHandler(null);
            Intent intent = new Intent(AppContext.get(), PurchaseLaunchpad.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity; the other flags keep it out of
            // recents and suppress its animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("sku", sku);
            intent.putExtra("itemType", itemType);
            // With null here, onCreate reads null oldSkus, so the buy intent is built through the
            // plain getBuyIntent branch.
            intent.putStringArrayListExtra("oldSkus", null);
            intent.putExtra("developerPayload", developerPayload);
            AppContext.get().startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logWarning("LibIAP", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // 10001 is the request code passed to startIntentSenderForResult in onConnected; any other
        // code is reported as -1002.
        if (requestCode != 10001) {
            finishWithResult(sku, -1002, "requestCode not match");
            return;
        }

        if (data == null) {
            Logger.logWarning("LibIAP", "Null data in IAB activity result.");
            finishWithResult(sku, -1002, "Null data in IAB result");
            return;
        }

        // RESPONSE_CODE may arrive as an Integer or a Long. A missing value is treated as 0, and
        // any other type is reported as code 6.
        Object responseCodeValue = data.getExtras().get("RESPONSE_CODE");
        int responseCode;
        if (responseCodeValue == null) {
            Logger.logWarning("LibIAP", "Intent with no response code, assuming OK (known issue)");
            responseCode = 0;
        } else if (responseCodeValue instanceof Integer) {
            responseCode = (Integer) responseCodeValue;
        } else if (responseCodeValue instanceof Long) {
            // A Long is narrowed to int by a cast, so only its low 32 bits are kept.
            responseCode = (int) ((Long) responseCodeValue).longValue();
        } else {
            Logger.logWarning("LibIAP", "Unexpected type for intent response code. " + responseCodeValue.getClass().getName());
            responseCode = 6;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        Logger.logWarning("LibIAP", "handleActivityResult request Code=" + requestCode + " result Code=" + resultCode);
        Logger.logWarning("LibIAP", "Data Extras:" + data.getExtras());
        Logger.logWarning("LibIAP", "Data Extras - RESPONSE_CODE:" + responseCode);
        Logger.logWarning("LibIAP", "Data Extras - RESPONSE_INAPP_PURCHASE_DATA:" + data.getStringExtra("INAPP_PURCHASE_DATA"));
        Logger.logWarning("LibIAP", "Data Extras - RESPONSE_INAPP_SIGNATURE:" + data.getStringExtra("INAPP_DATA_SIGNATURE"));
        Logger.logWarning("LibIAP", "Data Extras - KEY_ACCOUNT:" + data.getStringExtra("com.google.android.finsky.analytics.LoggingContext.KEY_ACCOUNT"));
        Logger.logWarning("LibIAP", "Data Extras - KEY_LAST_EVENT_ID:" + data.getLongExtra("com.google.android.finsky.analytics.LoggingContext.KEY_LAST_EVENT_ID", 0));
        Logger.logWarning("LibIAP", "Data Extras - KEY_USE_DEFAULT_LOGGER:" + data.getStringExtra("com.google.android.finsky.analytics.LoggingContext.KEY_USE_DEFAULT_LOGGER"));
        Logger.logWarning("LibIAP", "Expected item type: " + itemType);

        // Success needs both RESULT_OK and response code 0. For example, RESULT_CANCELED with code
        // 0 takes the failure branch and reports 0 with its response message.
        if (resultCode == RESULT_OK && responseCode == 0) {
            //purchase success

            if (purchaseData == null || dataSignature == null) {
                // Purchase data and signature are both needed to build the record, so a success
                // without either one is reported as failure -1008.
                Logger.logWarning("LibIAP", "BUG: either purchaseData or dataSignature is null.");
                finishWithResult(sku, -1008, "IAB BUG: either purchaseData or dataSignature is null.");
                return;
            }

            PurchaseData purchase = new PurchaseData(itemType, purchaseData, dataSignature);
            // The record adds the developer payload and the KEY_LAST_EVENT_ID extra, which
            // defaults to 0 when absent.
            final PurchaseRecord record = new PurchaseRecord(purchase, developerPayload,
                    data.getLongExtra("com.google.android.finsky.analytics.LoggingContext.KEY_LAST_EVENT_ID", 0));
            // myFinish does not check the flag itself, so the guard is here. If another path
            // already cleared the flag, the success report is skipped.
            if (purchasing.compareAndSet(true, false)) {
                myFinish(record);
            }
        } else {
            //purchase failed
            Logger.logWarning("LibIAP", "Purchase failed: " + IapUtils.getResponseMessage(responseCode));
            finishWithResult(sku, responseCode, IapUtils.getResponseMessage(responseCode));
        }
    }

    /**
     * Success path: unbinds the service, delivers onPurchased on the callback handler's looper,
     * directly or by posting, and finishes. Callers must have cleared the purchasing flag first.
     */
    private void myFinish(final PurchaseRecord record) {
        billingHelper.unbind();
        if (callbackHandler.getLooper() == Looper.myLooper()) {
            if (callback != null) {
                callback.onPurchased(record);
            }
        } else {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPurchased(record);
                    }
                }
            });
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //set animation so hide activity animation
        overridePendingTransition(0, 0);

        // The thread is started once and reused while alive, so repeated purchases do not each
        // create a thread.
        if (purchaseThread == null || !purchaseThread.isAlive()) {
            purchaseThread = new HandlerThread("GooglePurchaseThread");
            purchaseThread.start();
        }
        handler = new Handler(purchaseThread.getLooper());

        billingHelper = new ServiceConnector();

        // The extras read here are the ones written by launchPurchase, under the same keys.
        final Intent myIntent = getIntent();
        sku = myIntent.getStringExtra("sku");
        itemType = myIntent.getStringExtra("itemType");
        oldSkus = myIntent.getStringArrayListExtra("oldSkus");
        developerPayload = myIntent.getStringExtra("developerPayload");

        Logger.logWarning("LibIAP", "Purchasing sku:" + sku + " itemType:" + itemType + " oldSkus:" + oldSkus + " developerPayload:" + developerPayload);

        // onConnected arrives through the binding and hands the billing calls to the background
        // handler; if the service disconnects, the purchase fails with code 2.
        billingHelper.bind(IapUtils.createBindIntent(), new ServiceConnector.ServiceConnectionListener() {

            @Override
            public void onConnected(final IBinder binder) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BillingService service = BillingService.BillingServiceStub.asInterface(binder);
                        try {
                            Bundle buyIntentBundle;
                            Logger.logWarning("LibIAP", "Constructing buy intent for " + sku + ", item type: " + itemType);
                            // A plain purchase uses getBuyIntent with API version 3; replacing old
                            // skus needs getBuyIntentWithOldSkus with version 5.
                            if (oldSkus == null || oldSkus.isEmpty()) {
                                buyIntentBundle = service.getBuyIntent(3, AppContext.get().getPackageName(),
                                        sku, itemType, developerPayload);
                                Logger.logWarning("LibIAP", "buyIntentBundle:" + buyIntentBundle.toString());
                            } else {
                                buyIntentBundle = service.getBuyIntentWithOldSkus(5, AppContext.get().getPackageName(),
                                        oldSkus, sku, itemType, developerPayload);
                                Logger.logWarning("LibIAP", "buyIntentBundle:" + buyIntentBundle.toString());
                            }
                            // Any non-zero response ends the purchase with that same code, and no
                            // buy intent is launched.
                            int response = IapUtils.getResponseCode(buyIntentBundle);
                            if (response != 0) {
                                Logger.logWarning("LibIAP", "Unable to buy item, Error response: " + IapUtils.getResponseMessage(response));
                                finishWithResult(sku, response, "Unable to buy item:" + IapUtils.getResponseMessage(response));
                            } else {
                                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                                if (pendingIntent != null) {
                                    Logger.logWarning("LibIAP", "Launching buy intent for " + sku);
                                    // The result comes back to onActivityResult with request code
                                    // 10001, using an empty fill-in intent and no flag changes.
                                    startIntentSenderForResult(pendingIntent.getIntentSender(),
                                            10001, new Intent(),
                                            0, 0, 0);
                                } else {
                                    Logger.logWarning("LibIAP", "pendingIntent is null for sku " + sku);
                                    finishWithResult(sku, -1004, "pendingIntent is null.");
                                }
                            }

                        } catch (IntentSender.SendIntentException e) {
                            // Failures map to local codes: -1004 when sending the intent fails,
                            // -1001 for a remote call error, and -1008 for any other exception.
                            Logger.logWarning("LibIAP", "SendIntentException while launching purchase flow for sku " + sku);
                            finishWithResult(sku, -1004, "Failed to send intent.");
                        } catch (RemoteException e) {
                            Logger.logWarning("LibIAP", "RemoteException while launching purchase flow for sku " + sku);
                            finishWithResult(sku, -1001, "Remote exception while starting purchase flow");
                        } catch (Exception e) {
                            Logger.logWarning("LibIAP", "Exception while launching purchase flow for sku " + sku + " err:" + e.getMessage());
                            finishWithResult(sku, -1008, "Exception while starting purchase flow");
                        }
                    }
                });
            }

            @Override
            public void onDisconnected() {
                // If the service drops before a result arrives, the purchase fails with code 2;
                // once the flag is cleared, finishWithResult ignores this.
                finishWithResult(sku, 2, "Billing Service Unavailable");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeated here so that closing the activity also plays no transition animation.
        overridePendingTransition(0, 0);
        Logger.logWarning("LibIAP", "onDestroy");
    }
}
