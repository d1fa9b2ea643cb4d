package com.galbevio.emoji;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Verifies one purchase before it is reported as bought: by the verify server (libIAP/Verify/
 * ByServer) or on the device against the RSA key of libIAP/Verify/ByDevice, as the purchase's
 * developer payload {"verification_mode":n} says. Without the configured url or key it refuses.
 * A verified purchase is marked and kept in the owned products.
 */
public final class PurchaseVerifier {
    public static final int VERIFY_BY_SERVER = 1;
    public static final int VERIFY_BY_DEVICE = 2;

    AtomicBoolean pending = new AtomicBoolean(false);
    Handler callbackHandler;
    Handler workHandler = new Handler(IapUtils.billingThread.getLooper());
    PurchaseListener listener;

    public interface PurchaseListener {
        void onPurchaseFailed(PurchaseRecord purchase, int code, String message);

        void onPurchaseSucceeded(PurchaseRecord purchase, JSONObject result);
    }

    /** Turns away a purchase that came while this verifier is busy. */
    static final class PendingVerifyRunnable implements Runnable {
        final PurchaseVerifier verifier;
        final PurchaseListener listener;
        final PurchaseRecord purchase;

        PendingVerifyRunnable(PurchaseVerifier verifier, PurchaseListener listener, PurchaseRecord purchase) {
            this.verifier = verifier;
            this.listener = listener;
            this.purchase = purchase;
        }

        @Override
        public void run() {
            listener.onPurchaseFailed(purchase, 0, "Is Verifying");
        }
    }

    /** Runs the verification on the work thread and reports on the callback thread. */
    static final class VerifyTask implements Runnable {
        final PurchaseVerifier verifier;
        final PurchaseRecord purchase;

        VerifyTask(PurchaseVerifier verifier, PurchaseRecord purchase) {
            this.verifier = verifier;
            this.purchase = purchase;
        }

        @Override
        public void run() {
            final JSONObject result = verifier.verify(purchase);
            if (result != null) {
                OwnedProducts.markVerified(purchase);
                List<String> owned = new ArrayList<>(OwnedProducts.getOwnedProducts());
                if (!owned.contains(purchase.getSku())) {
                    owned.add(purchase.getSku());
                }
                OwnedProducts.saveOwnedProducts(owned);
            }
            verifier.callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    verifier.pending.set(false);
                    if (result != null) {
                        verifier.listener.onPurchaseSucceeded(purchase, result);
                    } else {
                        verifier.listener.onPurchaseFailed(purchase, -1003, IapUtils.getResponseMessage(-1003));
                    }
                }
            });
        }
    }

    /** The verification result, or null when the purchase is not verified. */
    final JSONObject verify(PurchaseRecord purchase) {
        int mode = purchase.getVerificationMode();
        try {
            mode = new JSONObject(purchase.getDeveloperPayload()).optInt("verification_mode", mode);
        } catch (Exception e) {
            Logger.logWarning("LibIAP", "no verification_mode in payload:" + purchase.getDeveloperPayload());
        }
        if (mode == VERIFY_BY_DEVICE) {
            if (!SignatureVerifier.verifyPurchase(OwnedProducts.getVerifySignatureKey(), purchase.rawJson, purchase.signature)) {
                return null;
            }
            try {
                return new JSONObject(purchase.rawJson);
            } catch (JSONException e) {
                return null;
            }
        }
        String url = OwnedProducts.getVerifyUrl();
        String appId = OwnedProducts.getVerifyAppId();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appId)) {
            Logger.logWarning("LibIAP", "verify by server: no url or app id");
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("app_id", appId);
            body.put("item_type", purchase.getType());
            body.put("purchase_data", purchase.rawJson);
            body.put("signature", purchase.signature);
            body.put("developer_payload", purchase.getDeveloperPayload());
            HttpRequest request = new HttpRequest(url, HttpRequest.HttpMethod.POST, body);
            request.start();
            if (request.getState() != HttpRequest.State.FINISHED || request.statusCode != 200) {
                Logger.logWarning("LibIAP", "verify by server failed, status:" + request.statusCode);
                return null;
            }
            return new JSONObject(new String(request.responseBody, "UTF-8"));
        } catch (Exception e) {
            Logger.logWarning("LibIAP", "verify by server failed:" + e);
            return null;
        }
    }
}
