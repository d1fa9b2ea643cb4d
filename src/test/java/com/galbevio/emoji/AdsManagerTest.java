package com.galbevio.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsManagerTest {

    @Test
    public void startReadsTheShippedAppAdconfigAndVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdsTestSupport.awaitAdsStarted(app);
        assertTrue(AdsManager.AdsManagerHolder.getInstance().loadConfig(app));
        // raw/adconfig
        assertTrue(AdsConfig.getBoolean(false, "app", "trident", "enabled"));
        assertEquals(3600, new AdSetting("FACEBOOKBANNER").getLiveTime());
        // raw/version
        assertEquals("1.0", AdsConfig.getAcbAdsConfig());
        // the placements of raw/app
        assertNotNull(InterstitialAdManager.getInstance().getPlacement(app, "Keyboard_AfterSend_Outside"));
    }

    @Test
    public void aPackageNotInBundleIdIsRefused() throws Exception {
        Application other = new Application() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        try {
            AdsManager.AdsManagerHolder.getInstance().loadConfig(other);
            fail();
        } catch (RuntimeException e) {
            assertEquals("not support the app!", e.getMessage());
        }
    }
}
