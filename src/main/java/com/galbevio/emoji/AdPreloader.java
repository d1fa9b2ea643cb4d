/*
 * Keeps ads loaded per chance name and ad type by running a retry loop of messages through one
 * Handler. preload finds or creates the single key object for a name and type and posts a check.
 * The handler loads one ad when none is available, rechecks after a fixed delay, and retries up to
 * a count read from remote config before it stops. retryCounts holds the attempts per key across
 * messages. Chance names saved in preferences are restored at construction and refreshed on a
 * timer until their saved preload window runs out.
 */
package com.galbevio.emoji;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AdPreloader {
    /**
     * Created with no Looper argument, so it runs on the thread that first calls getInstance.
     */
    private PreloadHandler handler;
    /**
     * Entries are never removed, so each name and type pair maps to one key instance for the
     * object's lifetime.
     */
    private List<PreloadKey> pendingKeys;
    /**
     * Keys are compared by identity, which works only because findOrCreateKey always returns the
     * same instance for a pair.
     */
    private Map<PreloadKey, Integer> retryCounts;
    /**
     * The delay between a preload and its recheck is 5 minutes, which is 300000 ms.
     */
    private static int retryDelayMs = (int) TimeUnit.MINUTES.toMillis(5L);
    private static volatile AdPreloader instance;

    private AdPreloader() {
        this.pendingKeys = new ArrayList<>();
        this.retryCounts = new HashMap<>();
        this.handler = new PreloadHandler();

        Set<String> chanceNames = getPrefs().getStringSet("chance_names", Collections.emptySet());
        for (final String chanceName : chanceNames) {
            // Each restore runs later on the handler thread rather than inside the constructor.
            this.handler.post(() -> AdPreloader.this.restorePreload(chanceName));
        }
    }

    final class PreloadKey {
        int adType;
        String chanceName;

        PreloadKey(String str, int adType) {
            this.chanceName = str;
            this.adType = adType;
        }
    }

    final class PreloadHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!(msg.obj instanceof PreloadKey)) {
                return;
            }

            PreloadKey key = (PreloadKey) msg.obj;
            Message obtain;
            switch (msg.what) {
                // This is the check posted by preload, and it acts only when the provider reports
                // no ads available.
                case -1:
                    if (getAvailableCount(key) <= 0) {
                        obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = key;
                        // This reset clears any earlier retry state before a new cycle begins.
                        sendMessage(obtain);
                        switch (key.adType) {
                            case 0:
                                BannerAdProvider.preload(1, key.chanceName);
                                break;
                            case 1:
                                InterstitialAdProvider.preload(1, key.chanceName);
                                break;
                            case 2:
                                InterstitialAdManager.preload(1, key.chanceName);
                                break;
                            case 3:
                                AdLoader2.preload(1, key.chanceName);
                                break;
                            default:
                                break;
                        }

                        Message obtain2 = Message.obtain();
                        obtain2.what = 2;
                        obtain2.obj = key;
                        // Schedules a recheck (message 2) after retryDelayMs.
                        sendMessageDelayed(obtain2, (long) AdPreloader.retryDelayMs);
                        return;
                    }
                    return;
                // Reset: forget the retry count and cancel any retry (message 1) still queued for
                // this key.
                case 0:
                    AdPreloader.this.retryCounts.remove(key);
                    removeMessages(1, key);
                    return;
                case 1:
                    // A configured retry count of 0 turns retries off. A missing map entry means a
                    // reset happened in between, so the retry is skipped.
                    if (getRetryCount() != 0 && AdPreloader.this.retryCounts.containsKey(key)) {
                        switch (key.adType) {
                            case 0:
                                BannerAdProvider.preload(1, key.chanceName);
                                break;
                            case 1:
                                InterstitialAdProvider.preload(1, key.chanceName);
                                break;
                            case 2:
                                InterstitialAdManager.preload(1, key.chanceName);
                                break;
                            case 3:
                                AdLoader2.preload(1, key.chanceName);
                                break;
                            default:
                                break;
                        }

                        obtain = Message.obtain();
                        obtain.what = 2;
                        obtain.obj = key;
                        sendMessageDelayed(obtain, (long) AdPreloader.retryDelayMs);
                        return;
                    }
                    return;
                case 2:
                    // Here the test is == 0, while the first check uses <= 0.
                    if (getAvailableCount(key) == 0) {
                        if (AdPreloader.this.retryCounts.containsKey(key)) {
                            int retryCount = AdPreloader.this.retryCounts.get(key).intValue();
                            // With a limit of 2, the rechecks at 5 and 10 minutes raise the count
                            // to 1 and then 2 and retry each time. At 15 minutes 2 >= 2, so the
                            // key is reset and the loop ends.
                            if (retryCount >= getRetryCount()) {
                                obtain = Message.obtain();
                                obtain.what = 0;
                                obtain.obj = key;
                                sendMessage(obtain);
                                return;
                            }
                            AdPreloader.this.retryCounts.put(key, retryCount + 1);
                        } else {
                            AdPreloader.this.retryCounts.put(key, 1);
                        }

                        obtain = Message.obtain();
                        obtain.what = 1;
                        obtain.obj = key;
                        sendMessage(obtain);
                        return;
                    }
                    // An ad has arrived, so the retry counting for this key ends.
                    AdPreloader.this.retryCounts.remove(key);
                    return;
                default:
            }
        }
    }

    /**
     * Searches linearly for a matching chance name (null-safe through TextUtils.equals) and ad
     * type, and adds a new key only if none matches.
     */
    private PreloadKey findOrCreateKey(String str, int i) {
        for (PreloadKey key : this.pendingKeys) {
            if (TextUtils.equals(key.chanceName, str) && key.adType == i) {
                return key;
            }
        }

        PreloadKey newKey = new PreloadKey(str, i);
        this.pendingKeys.add(newKey);
        return newKey;
    }

    private int getAvailableCount(PreloadKey preloadKey) {
        switch (preloadKey.adType) {
            case 0:
                return BannerAdProvider.getAvailableCount(preloadKey.chanceName);
            case 1:
                return InterstitialAdProvider.getAvailableCount(preloadKey.chanceName);
            case 2:
                return InterstitialAdManager.getAvailableCount(preloadKey.chanceName);
            case 3:
                return AdLoader2.getAvailableCount(preloadKey.chanceName);
            // An unknown ad type is counted as an interstitial here, although the first check
            // loads nothing for it.
            default:
                return InterstitialAdProvider.getAvailableCount(preloadKey.chanceName);
        }
    }

    private void scheduleCheck(PreloadKey preloadKey) {
        Message obtain = Message.obtain();
        obtain.what = -1;
        obtain.obj = preloadKey;
        this.handler.sendMessage(obtain);
    }

    private static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences("kc_ad_preload", 0);
    }

    /**
     * Returns as soon as the check is queued; the availability test runs later on the handler
     * thread.
     */
    public final void preload(String str, int i) {
        PreloadKey findOrCreateKey = findOrCreateKey(str, i);
        scheduleCheck(findOrCreateKey);
    }

    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }

    private void reloadChance(final String str) {
        refreshPreload(str);
    }

    /**
     * The saved window is open while now minus preload_time is at most preload_duration. With the
     * default duration of 0 and a preload_time of 1000, a refresh happens at 1000 but not at 1001.
     */
    private void refreshPreload(final String str) {
        SharedPreferences prefs = getPrefs();
        long currentTimeMillis = System.currentTimeMillis();
        int adType = prefs.getInt("preload_ad_type_" + str, -1);
        // An ad type of -1 means nothing is saved for this name, so it is neither refreshed nor
        // removed.
        if (adType == -1) {
            return;
        }

        long preloadTime = prefs.getLong("preload_time_" + str, 0L);
        long interval = prefs.getLong("preload_interval_" + str, TimeUnit.HOURS.toMillis(1L));
        long duration = prefs.getLong("preload_duration_" + str, 0L);
        if (currentTimeMillis - preloadTime <= duration) {
            EventLogger2.logEvent("KCAdPreload", "chance", str, "action", "refresh");
            ChanceNameMapper.recordPreload(str, adType);
            // The chance name is used as the token, and reloadChance calls back into this method
            // after interval (1 hour by default), so the refresh repeats until the window closes.
            this.handler.postAtTime(() -> AdPreloader.this.reloadChance(str), str, SystemClock.uptimeMillis() + interval);
            return;
        }

        // Preload window expired: drop the chance from the persisted set.
        Set<String> hashSet = new HashSet<>(getPrefs().getStringSet("chance_names", Collections.emptySet()));
        hashSet.remove(str);
        getPrefs().edit().putStringSet("chance_names", hashSet).apply();
    }

    static int getRetryCount() {
        // Read from remote config at each call, so a config change takes effect on the next retry
        // decision.
        return RemoteConfig.getInt(0, new String[]{"Application", "Ads", "PreloadRetryCount"});
    }

    private void restorePreload(final String str) {
        refreshPreload(str);
    }
}
