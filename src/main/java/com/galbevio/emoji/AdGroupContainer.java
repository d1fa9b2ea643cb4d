package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The placement controller: holds the loaded ads of one placement, best cpm first, and loads more
 * through the vendor adapters of its config. The groups of the config are tried in order; the
 * vendor entries of one group load side by side. Loading stops once the ads wanted are in the
 * pool or the last group has answered. All work runs on the main handler.
 */
public final class AdGroupContainer {
    public final String placementId;
    public final PlacementConfig config;
    public AdError2 lastError;
    final List<AdGroup> groups = new ArrayList<>();
    private final Context context;
    private final List<AbstractAd> pool = new ArrayList<>();
    private final List<AdLoader> loaders = new ArrayList<>();
    private final List<AdAdapter> runningAdapters = new ArrayList<>();
    private boolean running;
    private int preloadCount;

    public AdGroupContainer(Context context, String placementId, Map<String, ?> placementConfig) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.config = new PlacementConfig(placementId, placementConfig);
        String adTypeName = MapValues.getStringOrDefault(placementConfig, "", "adType");
        List<?> groupList = MapValues.getList(placementConfig, "groups");
        if (groupList == null) {
            return;
        }
        for (Object groupItem : groupList) {
            if (!(groupItem instanceof List)) {
                continue;
            }
            AdGroup group = new AdGroup(groups);
            for (Object entry : (List<?>) groupItem) {
                if (!(entry instanceof Map)) {
                    continue;
                }
                @SuppressWarnings("unchecked")
                Map<String, ?> vendorConfig = (Map<String, ?>) entry;
                AdRequest request;
                if ("express".equalsIgnoreCase(adTypeName)) {
                    BidInfo.ConfigHolder params = new BidInfo.ConfigHolder(adTypeName, placementConfig);
                    request = ExpressAdConfig.create(vendorConfig, placementId, params);
                } else {
                    request = AdRequest.fromMap(vendorConfig, placementId, new AdParams(adTypeName, placementConfig));
                }
                if (request != null) {
                    request.callback = group;
                    group.requests.add(request);
                }
            }
            group.pCount = group.requests.size();
            if (!group.requests.isEmpty()) {
                groups.add(group);
            }
        }
    }

    public final Handler getHandler() {
        return HandlerHub.InstanceHolder.getInstance().mainHandler;
    }

    public final synchronized boolean isRunning() {
        return running;
    }

    /**
     * Ads still live in the pool.
     */
    public final synchronized int getAvailableCount() {
        dropExpired();
        return pool.size();
    }

    /**
     * Takes up to count ads, best cpm first. With loadIfShort, a shortfall starts loading for it.
     * The returned list is the caller's own.
     */
    public final synchronized List<AbstractAd> fetchAds(int count, boolean loadIfShort, String chanceName) {
        dropExpired();
        List<AbstractAd> result = new ArrayList<>();
        while (result.size() < count && !pool.isEmpty()) {
            result.add(pool.remove(0));
        }
        Analytics3.updateAdsCount(this, pool.size());
        if (loadIfShort && result.size() < count) {
            startLoading();
        }
        return result;
    }

    /**
     * Puts ads taken but not used back into the pool.
     */
    public final synchronized void returnAds(List<AbstractAd> ads) {
        for (AbstractAd ad : ads) {
            if (ad != null && !pool.contains(ad)) {
                pool.add(ad);
            }
        }
        sortPool();
    }

    public final synchronized void addLoader(AdLoader loader) {
        if (!loaders.contains(loader)) {
            loaders.add(loader);
        }
        startLoading();
    }

    public final synchronized void removeLoader(AdLoader loader) {
        loaders.remove(loader);
    }

    /**
     * Keeps count ads ready in the pool, loading now if fewer are there.
     */
    public final synchronized void preload(Context context, int count) {
        preloadCount = Math.max(preloadCount, count);
        if (getAvailableCount() < count) {
            startLoading();
        }
    }

    private int wantedCount() {
        int wanted = preloadCount;
        for (AdLoader loader : loaders) {
            wanted += loader.remainingCount;
        }
        return wanted;
    }

    private void dropExpired() {
        Iterator<AbstractAd> iterator = pool.iterator();
        while (iterator.hasNext()) {
            AbstractAd ad = iterator.next();
            if (ad.isExpired()) {
                iterator.remove();
                ad.destroy();
            }
        }
    }

    private void sortPool() {
        Collections.sort(pool, new Comparator<AbstractAd>() {
            @Override
            public int compare(AbstractAd a, AbstractAd b) {
                return Float.compare(b.cpm, a.cpm);
            }
        });
    }

    private void startLoading() {
        if (running) {
            return;
        }
        running = true;
        lastError = null;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                loadGroup(0);
            }
        });
    }

    private void loadGroup(final int index) {
        synchronized (this) {
            if (index >= groups.size() || pool.size() >= wantedCount()) {
                finishLoading();
                return;
            }
        }
        final AdGroup group = groups.get(index);
        final int[] pending = {group.requests.size()};
        for (AdRequest request : group.requests) {
            final AdAdapter adapter = AdAdapter.createAdapter(context, request);
            if (adapter == null) {
                synchronized (this) {
                    lastError = AdErrors.errorFromCode(11);
                }
                pending[0]--;
                continue;
            }
            synchronized (this) {
                runningAdapters.add(adapter);
            }
            adapter.loadCallback = new AdAdapter.LoadCallback() {
                @Override
                public void onResult(List<AbstractAd> ads, AdError2 error) {
                    onAdapterResult(adapter, ads, error);
                    pending[0]--;
                    if (pending[0] == 0) {
                        loadGroup(index + 1);
                    }
                }
            };
            adapter.load2();
        }
        if (pending[0] == 0) {
            loadGroup(index + 1);
        }
    }

    private synchronized void onAdapterResult(AdAdapter adapter, List<AbstractAd> ads, AdError2 error) {
        runningAdapters.remove(adapter);
        if (error != null) {
            lastError = error;
        }
        if (ads != null && !ads.isEmpty()) {
            pool.addAll(ads);
            sortPool();
            Analytics3.updateAdsCount(this, pool.size());
            for (AdLoader loader : new ArrayList<>(loaders)) {
                loader.fillFromCache();
            }
        }
    }

    /**
     * Loaders still waiting when the last group has answered fail with the last error, or with
     * code 3 when no vendor gave one.
     */
    private void finishLoading() {
        List<AdLoader> waiting;
        AdError2 error;
        synchronized (this) {
            running = false;
            preloadCount = 0;
            waiting = new ArrayList<>(loaders);
            error = lastError != null ? lastError : AdErrors.errorFromCode(3);
        }
        for (AdLoader loader : waiting) {
            loader.notifyFailure(error);
        }
    }

    /**
     * The load rules of one placement.
     */
    public static final class PlacementConfig {
        public final String name;
        public final boolean filterDuplicates;
        public final boolean recycleUnused;
        public final Fallback fallback;
        public final Reserve reserve;

        PlacementConfig(String name, Map<String, ?> map) {
            this.name = name;
            this.filterDuplicates = MapValues.getBoolean(map, false, "filterDuplicates");
            this.recycleUnused = MapValues.getBoolean(map, false, "recycleUnused");
            this.fallback = new Fallback(MapValues.getBoolean(map, false, "fallback", "enabled"), MapValues.getInt(map, 0, "fallback", "delay"));
            this.reserve = new Reserve(MapValues.getBoolean(map, false, "reserve", "enabled"));
        }
    }

    public static final class Fallback {
        public final boolean enabled;
        public final int delay;

        Fallback(boolean enabled, int delay) {
            this.enabled = enabled;
            this.delay = delay;
        }
    }

    public static final class Reserve {
        public final boolean enabled;

        Reserve(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * One group of vendor entries that load side by side.
     */
    public static final class AdGroup {
        public int sequence = -1;
        public final List<AdGroup> groups;
        public final List<AdRequest> requests = new ArrayList<>();
        public int pCount;

        AdGroup(List<AdGroup> groups) {
            this.groups = groups;
        }
    }

    /**
     * The placement-wide settings each vendor entry of the placement carries.
     */
    public static class AdParams {
        public final String adTypeName;
        public final PolicyConfig policy;
        public final boolean precacheImage;
        public final boolean precacheVideo;

        public AdParams(String adTypeName, Map<String, ?> placementConfig) {
            this.adTypeName = adTypeName;
            Map<String, ?> policyMap = MapValues.getMap(placementConfig, "policy");
            this.policy = policyMap == null ? null : new PolicyConfig(policyMap);
            this.precacheImage = MapValues.getBoolean(placementConfig, false, "precacheImage");
            this.precacheVideo = MapValues.getBoolean(placementConfig, false, "precacheVideo");
        }
    }
}
