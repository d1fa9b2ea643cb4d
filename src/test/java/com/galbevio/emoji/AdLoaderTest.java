package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.vallara.ads.adadapter.LocalInterstitialAdapter.LocalInterstitialAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdLoaderTest {
    private final List<AbstractAd> loaded = new ArrayList<>();
    private final List<AdError2> errors = new ArrayList<>();
    private final AdLoader.AdLoadListener listener = new AdLoader.AdLoadListener() {
        @Override
        public void onAdsLoaded(List<AbstractAd> list) {
            loaded.addAll(list);
        }

        @Override
        public void onLoadFailed(AdError2 error) {
            errors.add(error);
        }
    };

    /** Placements served by the test vendors; "Empty" gets no fill and falls back to "Standby". */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdsTestSupport.awaitAdsStarted(app);
        String vendor = "{\"adType\": \"LOCALINTERSTITIAL\", \"ids\": [\"%s\"], \"countPerLoad\": %d, \"cpmInfo\": {\"Others\": {\"cpm\": %d}}}";
        JSONObject placements = new JSONObject("{"
                + "\"Two\": {\"adType\": \"interstitial\", \"groups\": [[" + String.format(vendor, "a", 1, 1) + "," + String.format(vendor, "b", 1, 5) + "]]},"
                + "\"Empty\": {\"adType\": \"interstitial\", \"fallback\": {\"enabled\": true, \"delay\": 60000}, \"groups\": [[" + String.format(vendor, "nofill", 1, 1) + "]]},"
                + "\"Capped\": {\"adType\": \"interstitial\", \"groups\": [[" + String.format(vendor.replace("LOCAL", "LOCALBID"), "c1", 1, 1) + "," + String.format(vendor.replace("LOCAL", "LOCALBID"), "c2", 1, 1) + "]]},"
                + "\"Standby\": {\"adType\": \"native\", \"groups\": [[" + String.format(vendor, "s", 1, 1) + "]]}}");
        AdsConfig.setProvider(new AdConfig(app, "adconfig", R.raw.adconfig, "", "", "", 1, 1, "1", placements));
        LocalInterstitialAdapter.requests = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadDeliversPreloadedAdsBestCpmFirstWithoutNewRequests() {
        InterstitialAdManager.preload(2, "Two");
        idle();
        assertEquals(2, LocalInterstitialAdapter.requests);
        assertEquals(2, InterstitialAdManager.getAvailableCount("Two"));

        InterstitialAdManager.createRequest("Two").load(1, listener);
        InterstitialAdManager.createRequest("Two").load(1, listener);
        idle();
        assertEquals(2, loaded.size());
        assertEquals(5f, loaded.get(0).cpm, 0f);
        assertEquals(1f, loaded.get(1).cpm, 0f);
        // each load ends with a null error, the normal completion
        assertEquals(Arrays.asList(null, null), errors);
        assertEquals(2, LocalInterstitialAdapter.requests);
    }

    @Test
    public void emptyFillReportsTheVendorErrorAndFallbackFillsFromTheStandbyPlacement() {
        BannerAdProvider.getInstance().activatePlacements("Standby");
        InterstitialAdManager.createRequest("Empty").load(1, listener);
        idle();
        assertEquals(1, errors.size());
        assertEquals(20, errors.get(0).code);

        BannerAdProvider.getInstance().getFallbackPlacement().preload(RuntimeEnvironment.getApplication(), 1);
        idle();
        loaded.clear();
        errors.clear();
        InterstitialAdManager.createRequest("Empty").load(1, listener);
        idle();
        assertEquals(1, loaded.size());
        assertEquals("s", loaded.get(0).getConfig().ids[0]);
        assertEquals(Collections.singletonList((AdError2) null), errors);
    }

    @Test
    public void frequencyCapRefusesTheVendorWithCode14() {
        AdsConfig.setValue("adAdapter", Collections.singletonMap("localbidinterstitial", Collections.singletonMap("frequencyCap", 1)));
        InterstitialAdManager.createRequest("Capped").load(2, listener);
        idle();
        // the first entry passes the cap of one request, the second is refused
        assertEquals(1, loaded.size());
        assertEquals(1, LocalInterstitialAdapter.requests);
        assertEquals(1, errors.size());
        assertEquals(14, errors.get(0).code);
    }

    @Test
    public void cancelStopsTheLoadBeforeAnyAdIsDelivered() {
        AdLoader loader = InterstitialAdManager.createRequest("Two");
        loader.load(1, listener);
        loader.cancel();
        idle();
        assertTrue(loaded.isEmpty());
        assertTrue(errors.isEmpty());
        assertEquals(0, LocalInterstitialAdapter.requests);
    }
}
