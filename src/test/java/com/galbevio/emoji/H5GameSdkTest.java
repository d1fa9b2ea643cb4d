package com.galbevio.emoji;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class H5GameSdkTest {

    @Test
    public void appStartInitsStorageEndpointAndCustomerId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, GameStorage.getInstance().context);
        assertEquals(app.getCacheDir(), GameStorage.getInstance().cacheDir);
        assertEquals("050", H5GameSdk.getAppKey());
        Field instance = H5GameSdk.class.getDeclaredField("instance");
        Field baseUrl = H5GameSdk.class.getDeclaredField("baseUrl");
        instance.setAccessible(true);
        baseUrl.setAccessible(true);
        assertEquals("https://h5game.vallara.net/h5game/api/v1/", baseUrl.get(instance.get(null)));

        H5GameSdk.setCustomerUserId("player-1");
        assertEquals("player-1", app.getSharedPreferences("h5_game", 0).getString("customer_user_id", null));
        assertEquals(H5GameSdk.isEnabled(), H5GameSdk.isReady());
    }
}
