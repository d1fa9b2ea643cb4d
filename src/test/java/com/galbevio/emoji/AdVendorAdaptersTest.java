package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The vendor adapters of the ad library: created from their vendor type, loaded through their
 * network's SDK (stand-ins), delivering their ad object or the network's error as AdErrors maps it;
 * showing an ad reports show, click and close.
 */
@RunWith(RobolectricTestRunner.class)
public class AdVendorAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The ad library's remote config, as a plain map. */
    private static void config(final Map<String, ?> root) {
        AdsConfig.setProvider(new ConfigProvider() {
            @Override
            public int getInt(int defaultValue, String... keys) {
                return MapValues.getInt(root, defaultValue, keys);
            }

            @Override
            public String getString(String defaultValue, String... keys) {
                return MapValues.getStringOrDefault(root, defaultValue, keys);
            }

            @Override
            public Map<String, ?> getMap(String... keys) {
                return MapValues.getMap(root, keys);
            }

            @Override
            public boolean getBoolean(boolean defaultValue, String... keys) {
                return MapValues.getBoolean(root, defaultValue, keys);
            }

            @Override
            public float getFloat(String... keys) {
                return MapValues.getFloat(root, 0f, keys);
            }

            @Override
            public void reload() {
            }

            @Override
            public void addListener(Callback2 listener) {
            }

            @Override
            public void setValue(String key, Object value) {
            }
        });
    }

    private static Map<String, Object> appIds(String... vendorAndId) {
        Map<String, Object> adapters = new HashMap<>();
        for (int i = 0; i < vendorAndId.length; i += 2) {
            Map<String, Object> vendor = new HashMap<>();
            vendor.put("appid", vendorAndId[i + 1]);
            adapters.put(vendorAndId[i], vendor);
        }
        Map<String, Object> root = new HashMap<>();
        root.put("adAdapter", adapters);
        return root;
    }

    @Before
    public void setUp() {
        Start.hostMainLoop();
        AppContexts.setContext(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdRequest request(String vendor, String... ids) {
        Map<String, Object> config = new HashMap<>();
        config.put("adType", vendor);
        config.put("ids", new ArrayList<>(Arrays.asList(ids)));
        return placed(AdRequest.fromMap(config, "test_placement", new AdGroupContainer.AdParams("interstitial", new HashMap<String, Object>())));
    }

    /** As the placement controller does: the request sits in a group of its placement. */
    private static AdRequest placed(AdRequest request) {
        AdGroupContainer.AdGroup group = new AdGroupContainer.AdGroup(new ArrayList<AdGroupContainer.AdGroup>());
        group.groups.add(group);
        group.requests.add(request);
        request.callback = group;
        return request;
    }

    private static AdRequest expressRequest(String vendor, int width, int height, String... ids) {
        Map<String, Object> config = new HashMap<>();
        config.put("adType", vendor);
        config.put("ids", new ArrayList<>(Arrays.asList(ids)));
        Map<String, Object> size = new HashMap<>();
        size.put("width", width);
        size.put("height", height);
        Map<String, Object> placement = new HashMap<>();
        placement.put("size", size);
        return placed(ExpressAdConfig.create(config, "test_placement", new BidInfo.ConfigHolder("express", placement)));
    }

    /** Loads through AdAdapter.load2 and returns what the adapter delivered. */
    private Object[] load(AdRequest request) {
        AdAdapter adapter = AdAdapter.createAdapter(context, request);
        assertNotNull(request.adType.name, adapter);
        final Object[] result = new Object[2];
        adapter.loadCallback = new AdAdapter.LoadCallback() {
            @Override
            public void onResult(List<AbstractAd> ads, AdError2 error) {
                result[0] = ads;
                result[1] = error;
            }
        };
        adapter.load2();
        for (int i = 0; i < 20 && result[0] == null && result[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    private AbstractAd loadOne(AdRequest request) {
        Object[] result = load(request);
        assertNull(request.adType.name + " " + result[1], result[1]);
        List<?> ads = (List<?>) result[0];
        assertEquals(1, ads.size());
        return (AbstractAd) ads.get(0);
    }

    @Test
    public void eachAdapterLoadsThroughItsSdkAndDeliversItsAd() {
        config(appIds("smaatobanner", "1100042525", "smaatovideointerstitial", "1100042525"));
        assertTrue(loadOne(expressRequest("SMAATOBANNER", 320, 50, "130563103")) instanceof SmaatoBannerAd);
        assertTrue(loadOne(request("SMAATOINTERSTITIAL", "130563104")) instanceof SmaatoInterstitialAd);
        assertTrue(loadOne(request("FACEBOOKINTERSTITIAL", "fb-1")) instanceof FacebookInterstitialAdItem);
        assertTrue(loadOne(request("FACEBOOKNATIVE", "fb-2")) instanceof FacebookNativeAd);
        assertTrue(loadOne(request("FACEBOOKNATIVEBANNER", "fb-3")) instanceof FacebookNativeBannerAd);
        assertTrue(loadOne(request("FACEBOOKREWARDEDVIDEO", "fb-4")) instanceof FacebookRewardedVideoItem);
        assertTrue(loadOne(expressRequest("FACEBOOKBANNER", 320, 50, "fb-5")) instanceof FacebookBannerAd);
        assertTrue(loadOne(request("MOPUBINTERSTITIAL", "mp-1")) instanceof MopubInterstitialAd);
        assertTrue(loadOne(request("MOPUBNATIVE", "mp-2")) instanceof MopubNativeAd);
        assertTrue(loadOne(expressRequest("MOPUBBANNER", 320, 50, "mp-3")) instanceof MopubBannerAd);
        assertTrue(loadOne(request("DFPINTERSTITIAL", "dfp-1")) instanceof AdmobInterstitial);
        assertTrue(loadOne(request("ADXINTERSTITIAL", "adx-1")) instanceof AdmobInterstitial);
        assertTrue(loadOne(request("DFPNATIVE", "dfp-2")) instanceof AdmobNativeAd);
        assertTrue(loadOne(expressRequest("DFPBANNER", 320, 50, "dfp-3")) instanceof AdmobBanner);
        assertTrue(loadOne(request("ADMOBREWARDEDVIDEO", "admob-1")) instanceof AdmobRewardAd);
    }

    @Test
    public void networkErrorsAreMappedByAdErrors() {
        AdError2 facebook = (AdError2) load(request("FACEBOOKINTERSTITIAL", ""))[1];
        assertEquals(AdErrors.createKeyedError("Facebook Interstitial", "No Fill").toString(), facebook.toString());
        AdError2 dfp = (AdError2) load(expressRequest("DFPBANNER", 320, 50, ""))[1];
        assertEquals(AdErrors.createSdkError("Dfp Banner", 3).toString(), dfp.toString());
        AdError2 mopub = (AdError2) load(request("MOPUBINTERSTITIAL", ""))[1];
        assertEquals(AdErrors.createKeyedError("MOPUBINTERSTITIAL", "No ads found.").toString(), mopub.toString());
    }

    /** The events the ad reports to its listener, in order. */
    static List<String> recordEvents(InterstitialAd2 ad) {
        final List<String> events = new ArrayList<>();
        ad.listener = new InterstitialAd2.InterstitialAdListener2() {
            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onClicked() {
                events.add("clicked");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }
        };
        return events;
    }

    @Test
    public void interstitialReportsShowClickAndClose() {
        InterstitialAd2 ad = (InterstitialAd2) loadOne(request("FACEBOOKINTERSTITIAL", "fb-6"));
        List<String> events = recordEvents(ad);
        ad.showAd2();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(com.facebook.ads.AudienceNetworkActivity.class, intent).setup();
        View creative = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        creative.performClick();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown", "clicked", "closed"), events);
    }

    @Test
    public void bidderHoldsItsBidAndSpendsItOnLoad() throws InterruptedException {
        config(appIds("facebookbidinterstitial", "app-1"));
        AdRequest request = request("FACEBOOKBIDINTERSTITIAL", "fbbid-1");
        Bidder bidder = (Bidder) AdAdapter.createAdapter(context, request);
        final double[] bid = {-1};
        bidder.setListener(new BidListener() {
            @Override
            public void onBidSuccess(double bidPrice) {
                bid[0] = bidPrice;
            }

            @Override
            public void onBidFailed(AdError2 error) {
            }
        });
        bidder.load();
        for (int i = 0; i < 200 && bid[0] < 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1.0, bid[0], 0);
        assertEquals(1.0, bidder.getBidPrice(), 0);

        final Object[] result = new Object[1];
        ((AdAdapter) bidder).loadCallback = new AdAdapter.LoadCallback() {
            @Override
            public void onResult(List<AbstractAd> ads, AdError2 error) {
                result[0] = ads;
            }
        };
        ((AdAdapter) bidder).load2();
        for (int i = 0; i < 20 && result[0] == null; i++) {
            idle();
        }
        AbstractAd ad = (AbstractAd) ((List<?>) result[0]).get(0);
        assertTrue(ad instanceof FacebookInterstitialAdItem);
        assertEquals(1.0f, ad.cpm, 0);
        assertEquals(-1.0, bidder.getBidPrice(), 0);
    }

    @Test
    public void gdprConsentChangesReachEveryNetworkSdk() {
        AdAdapterManager.updateGdprConsent(false);
        idle();
        assertFalse(com.applovin.sdk.AppLovinPrivacySettings.hasUserConsent(context));
        assertEquals("0", com.adcolony.sdk.AdColony.getAppOptions().getGDPRConsentString());
        assertEquals(com.chartboost.sdk.Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL, com.chartboost.sdk.Chartboost.getPIDataUseConsent());
        assertEquals(Boolean.FALSE, com.startapp.android.publish.adsCommon.StartAppSDK.getPersonalizedAdsConsent());
        assertEquals(Boolean.FALSE, com.fyber.inneractive.sdk.external.InneractiveAdManager.getGdprConsent());
        assertEquals("0", com.tapjoy.Tapjoy.getUserConsent());
        assertEquals(Boolean.FALSE, com.unity3d.ads.metadata.MetaData.getCommitted("gdpr.consent"));
        assertEquals(com.vungle.warren.Vungle.Consent.OPTED_OUT, com.vungle.warren.Vungle.getConsentStatus());
        assertFalse(InmobiSdkWrapper.getGdprConsent().optBoolean("gdpr_consent_available", true));

        AdAdapterManager.updateGdprConsent(true);
        idle();
        assertTrue(com.applovin.sdk.AppLovinPrivacySettings.hasUserConsent(context));
        assertEquals("1", com.adcolony.sdk.AdColony.getAppOptions().getGDPRConsentString());
        assertEquals(com.chartboost.sdk.Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL, com.chartboost.sdk.Chartboost.getPIDataUseConsent());
        assertEquals(Boolean.TRUE, com.startapp.android.publish.adsCommon.StartAppSDK.getPersonalizedAdsConsent());
        assertEquals(Boolean.TRUE, com.fyber.inneractive.sdk.external.InneractiveAdManager.getGdprConsent());
        assertEquals("1", com.tapjoy.Tapjoy.getUserConsent());
        assertEquals(Boolean.TRUE, com.unity3d.ads.metadata.MetaData.getCommitted("gdpr.consent"));
        assertEquals(com.vungle.warren.Vungle.Consent.OPTED_IN, com.vungle.warren.Vungle.getConsentStatus());
        assertTrue(InmobiSdkWrapper.getGdprConsent().optBoolean("gdpr_consent_available", false));
    }
}
