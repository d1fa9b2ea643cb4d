package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;
import com.tormerio.iap.workflow.task.PurchaseLaunchpad;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Remove-ads purchase through HSIAPManager, PurchaseLaunchpad and PurchaseVerifier, ownership and
 * billing availability. The billing service is the unpaid stand-in, or a paid one defined here.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsPurchaseTest {
    private static final String SKU = "remove_ads";

    private Application app;
    private final List<String> events = new ArrayList<>();
    private final Receiver recorder = new Receiver() {
        @Override
        public void onReceive(String event, EventMessage message) {
            events.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        Start.hostMainLoop();
        app = RuntimeEnvironment.getApplication();
        OwnedProducts.saveOwnedProducts(null);
        OwnedProducts.subscriptionProductIds.clear();
        OwnedProducts.subscriptionProductIds.add(SKU);
        EventBus.register("NOTIFICATION_REMOVEADS_PURCHASED", recorder);
    }

    @After
    public void tearDown() {
        EventBus.unregister(recorder);
    }

    @Test
    public void unpaidBillingFailsThePurchaseWithTheCodesErrorAndAdsStay() throws Exception {
        bindBilling(new InAppBillingService.UnpaidBilling());
        final List<String> errors = new ArrayList<>();
        HSIAPManager.SingletonHolder.getInstance().purchase(PurchaseVerifier.VERIFY_BY_DEVICE, SKU, new Recorder(errors));
        final PurchaseLaunchpad launchpad = startLaunchpad();

        waitFor(() -> !errors.isEmpty());
        assertEquals("error " + SKU + " 3 Unable to buy item:ResponseCode:3 desc:Billing Unavailable", errors.get(0));
        assertTrue(launchpad.isFinishing());

        AdSettings2.getInstance().purchaseRemoveAds();
        PurchaseLaunchpad second = startLaunchpad();
        waitFor(second::isFinishing);
        assertTrue(events.isEmpty());
        assertFalse(AdSettings2.getInstance().isAdFree());
        assertTrue(AdSettings2.getInstance().isEnabled());
    }

    @Test
    public void aPaidPurchaseIsVerifiedOnTheDeviceBeforeTheAdsAreRemoved() throws Exception {
        KeyPair key = newKey();
        setSignatureKey(Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP));
        bindBilling(new PaidBilling());

        AdSettings2.getInstance().purchaseRemoveAds();
        Intent started = shadowOf(app).peekNextStartedActivity();
        assertEquals("subs", started.getStringExtra("itemType"));
        assertEquals("{\"verification_mode\":2}", started.getStringExtra("developerPayload"));
        pay(startLaunchpad(), key);

        waitFor(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("NOTIFICATION_REMOVEADS_PURCHASED"), events);
        assertTrue(AdSettings2.getInstance().isAdFree());
        assertTrue(AdSettings2.getInstance().isDisabled());
        assertEquals(SKU + ",", app.getSharedPreferences("IAB_STATE", 0).getString("OWNED_PRODUCTS", ""));
        assertTrue(app.getSharedPreferences("IAB_STATE", 0).getBoolean(SKU + "_VERIFY_STATE", false));
    }

    @Test
    public void aPaidPurchaseWithABadSignatureOrWithoutTheRemoteKeyIsRefused() throws Exception {
        bindBilling(new PaidBilling());
        final List<String> results = new ArrayList<>();

        // No key in the config: device verification refuses.
        HSIAPManager.SingletonHolder.getInstance().purchase(PurchaseVerifier.VERIFY_BY_DEVICE, SKU, new Recorder(results));
        pay(startLaunchpad(), newKey());
        waitFor(() -> results.size() == 2);
        assertEquals("complete", results.get(0));
        assertEquals("verify failed -1003 ResponseCode:-1003 desc:Purchase signature verification failed", results.get(1));

        // Signed with another key than the configured one.
        setSignatureKey(Base64.encodeToString(newKey().getPublic().getEncoded(), Base64.NO_WRAP));
        HSIAPManager.SingletonHolder.getInstance().purchase(PurchaseVerifier.VERIFY_BY_DEVICE, SKU, new Recorder(results));
        pay(startLaunchpad(), newKey());
        waitFor(() -> results.size() == 4);
        assertEquals("verify failed -1003 ResponseCode:-1003 desc:Purchase signature verification failed", results.get(3));

        // Server verification without a configured server refuses too.
        HSIAPManager.SingletonHolder.getInstance().purchase(PurchaseVerifier.VERIFY_BY_SERVER, SKU, new Recorder(results));
        pay(startLaunchpad(), newKey());
        waitFor(() -> results.size() == 6);
        assertEquals("verify failed -1003 ResponseCode:-1003 desc:Purchase signature verification failed", results.get(5));

        assertTrue(events.isEmpty());
        assertFalse(AdSettings2.getInstance().isAdFree());
    }

    @Test
    public void ownershipComesFromTheOwnedProductsStoreWhichTheBillingServiceRefreshes() throws Exception {
        bindBilling(new InAppBillingService.UnpaidBilling());
        OwnedProducts.saveOwnedProducts(Collections.singletonList(SKU));

        // The answer is the stored one; the refresh it starts finds nothing owned.
        assertTrue(HSIAPManager.SingletonHolder.getInstance().checkProductOwnership(SKU));
        waitFor(() -> OwnedProducts.getOwnedProducts().isEmpty());
        assertFalse(HSIAPManager.SingletonHolder.getInstance().checkProductOwnership(SKU));
        assertFalse(app.getSharedPreferences("IAB_STATE", 0).contains("OWNED_PRODUCTS"));
    }

    @Test
    public void restoredPurchasesAreOwnedOnlyWithAVerifiedSignature() throws Exception {
        KeyPair key = newKey();
        setSignatureKey(Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP));
        final String[] owned = {SKU, "coins"};
        final KeyPair[] signers = {key, newKey()};
        bindBilling(new InAppBillingService.UnpaidBilling() {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle bundle = super.getPurchases(apiVersion, packageName, type, continuationToken);
                for (int i = 0; i < owned.length && "subs".equals(type); i++) {
                    String json = "{\"productId\":\"" + owned[i] + "\"}";
                    bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add(owned[i]);
                    bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(json);
                    bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(sign(json, signers[i]));
                }
                return bundle;
            }
        });

        // "coins" is signed with another key than the configured one.
        HSIAPManager.SingletonHolder.getInstance().checkProductOwnership(SKU);
        waitFor(() -> !OwnedProducts.getOwnedProducts().isEmpty());
        assertEquals(Collections.singletonList(SKU), new ArrayList<>(OwnedProducts.getOwnedProducts()));
    }

    @Test
    public void billingIsAvailableOnlyWhenAServiceAnswersTheBindIntent() {
        assertFalse(HSIAPManager.isBillingAvailable());

        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = InAppBillingService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(IapUtils.createBindIntent(), info);
        assertTrue(HSIAPManager.isBillingAvailable());
    }

    /** A billing service that takes payment: every buy request gets a buy intent. */
    static final class PaidBilling extends InAppBillingService.UnpaidBilling {
        static volatile Intent lastBuy;

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            lastBuy = new Intent("test.PAY").putExtra("sku", sku).putExtra("payload", developerPayload);
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, lastBuy, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }
    }

    static final class Recorder implements HSIAPManager.PurchaseCallback {
        final List<String> results;

        Recorder(List<String> results) {
            this.results = results;
        }

        @Override
        public void onComplete() {
            results.add("complete");
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            results.add("verify failed " + errorCode + " " + errorMessage);
        }

        @Override
        public void onPurchaseError(String productId, int errorCode, String errorMessage) {
            results.add("error " + productId + " " + errorCode + " " + errorMessage);
        }

        @Override
        public void onPurchased(JSONObject result) {
            results.add("purchased " + result);
        }
    }

    private void bindBilling(IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(IapUtils.createBindIntent(),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), binder);
    }

    private PurchaseLaunchpad startLaunchpad() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(PurchaseLaunchpad.class.getName(), intent.getComponent().getClassName());
        ActivityController<PurchaseLaunchpad> controller = Robolectric.buildActivity(PurchaseLaunchpad.class, intent).create();
        return controller.get();
    }

    /** Waits for the buy intent and answers it as the Play Store does after payment. */
    private void pay(final PurchaseLaunchpad launchpad, KeyPair key) throws Exception {
        waitFor(() -> shadowOf(launchpad).getLastIntentSenderRequest() != null);
        assertEquals(10001, shadowOf(launchpad).getLastIntentSenderRequest().requestCode);
        Intent buy = PaidBilling.lastBuy;
        String json = new JSONObject()
                .put("orderId", "GPA.1")
                .put("packageName", app.getPackageName())
                .put("productId", buy.getStringExtra("sku"))
                .put("purchaseToken", "token-1")
                .put("developerPayload", buy.getStringExtra("payload"))
                .toString();
        Intent data = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", sign(json, key));
        shadowOf(launchpad).callOnActivityResult(10001, Activity.RESULT_OK, data);
    }

    private static String sign(String json, KeyPair key) {
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(key.getPrivate());
            signer.update(json.getBytes());
            return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static KeyPair newKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    @SuppressWarnings("unchecked")
    private static void setSignatureKey(String key) throws Exception {
        Field field = RemoteConfig.class.getDeclaredField("config");
        field.setAccessible(true);
        Map<String, Object> config = new HashMap<>((Map<String, Object>) field.get(null));
        config.put("libIAP", Collections.singletonMap("Verify", Collections.singletonMap("ByDevice", Collections.singletonMap("SignatureKey", key))));
        field.set(null, config);
    }

    /** Lets the main looper run while the billing threads work, until done holds. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", done.call());
        // Callbacks already posted to the main thread (e.g. the flow's reset) run too.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
