package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.display.sdk.DioTranslucentActivity;

/**
 * display.io: the adapter loads an HTML (MRAID) interstitial through the SDK stand-in; shown, it
 * renders in the SDK's activity, reports its impression through Open Measurement, a click, and
 * its close.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayioInterstitialTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mraidInterstitialRendersReportsImpressionThroughOmidAndCloses() throws InterruptedException {
        Start.hostMainLoop();
        for (int i = 0; i < 500 && !AdsManager.AdsManagerHolder.getInstance().initialized; i++) {
            Thread.sleep(10);
        }
        idle();
        // A device with a WebView; the network-state permission is granted at install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.webview", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        AdsConfig.setValue("adAdapter", Collections.singletonMap("displayiointerstitial", Collections.singletonMap("appid", "dio-app")));

        Map<String, Object> vendor = new HashMap<>();
        vendor.put("adType", "DISPLAYIOINTERSTITIAL");
        vendor.put("ids", new ArrayList<>(Collections.singletonList("dio-placement")));
        AdRequest request = AdRequest.fromMap(vendor, "CopyLink_DownloadSuccess", new AdGroupContainer.AdParams("interstitial", new HashMap<String, Object>()));
        AdGroupContainer.AdGroup group = new AdGroupContainer.AdGroup(new ArrayList<AdGroupContainer.AdGroup>());
        group.groups.add(group);
        group.requests.add(request);
        request.callback = group;
        AdAdapter adapter = AdAdapter.createAdapter(RuntimeEnvironment.getApplication(), request);
        final List<AbstractAd> loaded = new ArrayList<>();
        adapter.loadCallback = new AdAdapter.LoadCallback() {
            @Override
            public void onResult(List<AbstractAd> ads, AdError2 error) {
                if (ads == null) {
                    throw new AssertionError(String.valueOf(error));
                }
                loaded.addAll(ads);
            }
        };
        adapter.load2();
        idle();

        // The creative's page finishes loading in its WebView.
        BaseMraidAd creative = null;
        try {
            creative = (BaseMraidAd) AdManager.getInstance().getAd("dio-placement").entries.get(0);
        } catch (MessageException e) {
            throw new AssertionError(e);
        }
        shadowOf(creative.webView).getWebViewClient().onPageFinished(creative.webView, "file:///android_asset/");
        idle();
        InterstitialAd2 ad = (InterstitialAd2) loaded.get(0);
        assertTrue(ad instanceof DisplayioInterstitialAd);

        List<String> events = AdVendorAdaptersTest.recordEvents(ad);
        ad.showAd2();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DioTranslucentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DioTranslucentActivity> controller = Robolectric.buildActivity(DioTranslucentActivity.class, intent).setup();
        idle();
        assertTrue(((AdSessionImpl) creative.adSession).impressionSent);
        assertEquals(creative.container.rootLayout, ((android.view.ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0));

        WebView webView = creative.webView;
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://ads.example/landing");
        // The close button appears when its 5 s countdown ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, creative.container.closeContainer.getVisibility());
        ((android.view.ViewGroup) creative.container.closeContainer).getChildAt(0).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        idle();
        assertEquals(Arrays.asList("shown", "clicked", "closed"), events);
    }
}
