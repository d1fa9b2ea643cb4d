/*
 * Runs the ad SDK start-up once per process and keeps the user's GDPR state as two integer codes.
 * init posts work to a worker thread that loads configuration, sets up the adapters, tracing and
 * ad providers, then sets initialized and runs the queued load requests on the thread that called
 * init. Until then, deferPreload and deferLoad queue requests and return false, and
 * removePendingPreload can withdraw one. updateGdprConsent stores new codes and, once initialized,
 * pushes the result to the ads content provider and the adapters.
 */
package com.galbevio.emoji;

import android.support.v4.os.TraceCompat;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import net.vallara.AcbAdsProvider;
import net.vallara.canary.Canary;

/**
 * 广告组件的初始化与GDPR状态管理入口。
 * 广告加载前需要先通过{@link #init}方法初始化，初始化完成前的加载请求会被暂存。
 */
public final class AdsManager {

    private AdsManager() {}

    /**
     * Does nothing when both codes match the stored ones. Before initialization only the fields
     * change; init's background step later reads them through isConsentGranted, so consent set
     * early is still applied.
     */
    public final synchronized void updateGdprConsent(final int iabGdprUser, final int iabGdprGranted) {
        if (!(gdprGranted == iabGdprGranted && gdprUser == iabGdprUser)) {
            gdprGranted = iabGdprGranted;
            gdprUser = iabGdprUser;

            Logger.infoTagged("gdpr", "ACBADS  gdprUser   " + gdprUser);
            Logger.infoTagged("gdpr", "ACBADS  gdprGranted   " + gdprGranted);
            Logger.infoTagged("gdpr", "ACBADS  isGdprConsentGranted   " + isConsentGranted());

            if (initialized) {
                Logger.infoTagged("gdpr", "AcbAdAdapterManager  updateGdprConsentGranted     " + isConsentGranted());
                String traceName = "adapter_init_gdpr";
                String traceToken = Tracer.startTrace(traceName, "vendor", "IABGDPR");
                try {
                    // The flags are read inside run, so the provider receives the codes current
                    // when the worker executes, which may be newer than the ones just stored.
                    HandlerHub.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean isGdprUser = AdsManager.this.isGdprUser();
                            boolean isGdprConsentGranted = AdsManager.this.isConsentGranted();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isGdprUser", isGdprUser);
                            bundle.putBoolean("isGdprConsentGranted", isGdprConsentGranted);
                            ContentCaller.callWithRetry(AppContexts.getContext(), AcbAdsProvider.getContentUri(AppContexts.getContext()), "METHOD_WRITE_IAB_GDPR_PREFERENCE", bundle);
                        }
                    });
                } catch (Exception e) {
                    try {
                        CrashReporter.getInstance().logException(e);
                    } catch (Throwable ignored) {
                    }
                } finally {
                    Tracer.stopTrace(traceToken);
                }
                // These run on the calling thread right after posting, so the adapters can see the
                // new consent before the content provider write has happened.
                applyTraceState();
                AdAdapterManager.updateGdprConsent(isConsentGranted());
            }
        }
    }

    public interface Callback {
    }

    public interface Listener {
    }

    private AdConfig adConfig;

    // 配置文件
    private Map<String, ?> config;

    // 初始化完成后设为true
    volatile boolean initialized = false;
    /**
     * With the default codes 6 and 3, isGdprUser is false and isConsentGranted is true, so the app
     * is treated as outside GDPR until updateGdprConsent runs.
     */
    private volatile int gdprGranted = 3;
    private volatile int gdprUser = 6;
    public volatile String status = "unknow";

    public long startTime = -1;
    private volatile boolean enabled = true;

    public long loadTime = 0L;
    public static Listener listener;

    public volatile boolean traceEnabled = false;

    /**
     * Holds the requests queued before initialization; every access in this class locks on its
     * tasks list.
     */
    PendingLoadTasks pendingTasks = new PendingLoadTasks();

    public static final class AdsManagerHolder {

        /**
         * Created when the holder class is initialised, which the JVM does once under its
         * class-init lock, so all callers share this instance.
         */
        private static final AdsManager instance = new AdsManager();

        public static AdsManager getInstance() {
            return instance;
        }
    }

    /**
     * 初始化入口
     */
    public final synchronized void init(final Application app) {
        final String startTraceToken = Tracer.startTrace("acbads_init");
        try {
            // initialized is only set at the end of the posted work, so this guard stops calls
            // made after that work has finished, not calls made while it is still running.
            if (initialized) {
                return;
            }

            startTime = System.currentTimeMillis();

            AppContexts.init(app);

            // The two first-config traces start only in the main process and only while the stored
            // flag is unset; setting the flag keeps later launches from starting them again.
            if (PackageNames.isMainProcess(app)) {
                ConfigStore store = ConfigStore.getInstance();
                if (!store.prefs.getBoolean("is_config_traces_started", false)) {
                    AdConfigKeys.firstValue = Tracer.startTrace("ge_first_local_config");
                    AdConfigKeys.secondValue = Tracer.startTrace("ge_first_remote_config");
                    store.editor.putBoolean("is_config_traces_started", true).apply();
                }
            }

            // A Handler built without a Looper binds to the calling thread's Looper, so init must
            // run on a thread that has one, and queued tasks later run on that thread.
            final Handler mainHandler = new Handler();

            final String traceBgInit = Tracer.startTrace("acbads_init_async");
            HandlerHub.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // In release builds a failed load returns with initialized still false, so
                    // this run drains no queued tasks and later deferPreload and deferLoad calls
                    // keep queueing.
                    if (!loadConfig(app)) {
                        if (Logger.isDebugBuild()) {
                            throw new RuntimeException("GoldenEye Init AdConfig Error");
                        }
                        return;
                    }
                    PackageNames.execute(new Runnable() {
                        @Override
                        public void run() {
                            Canary.install(app, "5.11.8.beta01", 1552892425939L);
                        }
                    }, "Canary");

                    final AdsManager mgr = AdsManager.this;
                    TridentLogManager.InstanceHolder.getInstance();
                    TraceCompat.beginSection("Trace#0" + mgr.getClass().getSimpleName());
                    // Each adapter step is wrapped so an exception is logged and the remaining
                    // steps still run; the finally keeps every TraceCompat section closed.
                    try {
                        AdAdapterManager.init(app);
                    } catch (Exception e) {
                        try {
                            CrashReporter.getInstance().logException(e);
                        } catch (Throwable ignored) {
                        }
                    } finally {
                        TraceCompat.endSection();
                    }

                    mgr.applyTraceState();

                    TraceCompat.beginSection("Trace#01" + mgr.getClass().getSimpleName());
                    try {
                        AdAdapterManager.updateGdprConsent(mgr.isConsentGranted());
                    } catch (Exception e) {
                        try {
                            CrashReporter.getInstance().logException(e);
                        } catch (Throwable ignored) {
                        }
                    } finally {
                        TraceCompat.endSection();
                    }

                    // These run before initialized is set, so no drained or direct load request
                    // reaches a provider before its init.
                    BannerAdProvider.getInstance().init();
                    InterstitialAdProvider.getInstance().init(app);
                    InterstitialAdManager.getInstance().init();
                    AdLoader2.getInstance().init();

                    // This is set on the worker before the drain is posted, so a request arriving
                    // in between already sees true and runs directly, possibly ahead of older
                    // queued tasks.
                    initialized = true;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Tracer.stopTrace(traceBgInit);

                            PendingLoadTasks pendingTasks = AdsManager.this.pendingTasks;
                            // Tasks run while the list lock is held, so deferPreload, deferLoad
                            // and removePendingPreload on other threads wait for the whole drain;
                            // clearing afterwards means each queued task runs once.
                            synchronized (pendingTasks.tasks) {
                                Logger.infoTagged("PendingLoadTasks", "PendingLoadTasks in executePendingTasks");
                                for (PendingLoadTasks.PendingLoadTask task : pendingTasks.tasks) {
                                    Logger.infoTagged("PendingLoadTasks", "PendingLoadTasks in executePendingTasks execute");
                                    task.run();
                                }
                                pendingTasks.tasks.clear();
                            }
                        }
                    });
                }
            });
        }
        finally {
            Tracer.stopTrace(startTraceToken);
        }
    }

    public final synchronized int getGdprGranted() {
        return gdprGranted;
    }

    public final synchronized boolean isGdprUser() {
        return gdprUser == 4;
    }

    // 非GDPR用户，或GDPR用户已授权
    public final synchronized boolean isConsentGranted() {
        // Worked cases: codes (4, 1) give true, (4, 2) and (4, 3) give false, and any user code
        // other than 4 gives true whatever the granted code.
        return gdprUser != 4 || gdprGranted == 1;
    }

    public final boolean isEnabled() {
        return AdsConfig.getBoolean(this.enabled, new String[]{"app", "trident", "enabled"});
    }

    /**
     * Removes at most one entry: the first PendingAdLoadTask whose loader is this same instance,
     * compared by reference. PendingPreloadTask entries are never removed here, and the match is
     * removed only after iteration ends.
     */
    public final void removePendingPreload(AdLoader loader) {
        PendingLoadTasks pendingTasks = this.pendingTasks;

        synchronized (pendingTasks.tasks) {
            Logger.infoTagged("PendingLoadTasks", "PendingPreloadTask removePendingTask in");
            PendingLoadTasks.PendingLoadTask foundTask = null;
            Iterator<PendingLoadTasks.PendingLoadTask> iterator = pendingTasks.tasks.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else {
                    PendingLoadTasks.PendingLoadTask task = iterator.next();

                    if (task instanceof PendingLoadTasks.PendingAdLoadTask) {
                        PendingLoadTasks.PendingAdLoadTask adLoadTask = (PendingLoadTasks.PendingAdLoadTask) task;
                        if (adLoadTask.loader == loader) {
                            Logger.infoTagged("PendingLoadTasks", "PendingPreloadTask removePendingTask " + task.toString());
                            foundTask = task;
                            break;
                        }
                    }
                }
            }

            if (foundTask != null) {
                pendingTasks.tasks.remove(foundTask);
            }
            Logger.infoTagged("PendingLoadTasks", "PendingPreloadTask removePendingTask out");
        }
    }

    /**
     * Queues a PendingAdLoadTask and returns false while initialization has not finished, telling
     * the caller not to load now; true means the caller should load immediately.
     */
    public final boolean deferPreload(AdLoader loader, int placement, AdLoader.AdLoadListener listener) {
        if (!initialized) {
            PendingLoadTasks pendingTasks = this.pendingTasks;
            synchronized (pendingTasks.tasks) {
                pendingTasks.tasks.add(new PendingLoadTasks.PendingAdLoadTask(placement, loader, listener));
            }
            return false;
        }
        return true;
    }

    /**
     * Follows the same contract as deferPreload but queues a PendingPreloadTask, which
     * removePendingPreload cannot withdraw.
     */
    public final boolean deferLoad(int layoutId, int placement, String name) {
        if (!initialized) {
            PendingLoadTasks pendingTasks = this.pendingTasks;
            synchronized (pendingTasks.tasks) {
                pendingTasks.tasks.add(new PendingLoadTasks.PendingPreloadTask(layoutId, placement, name));
            }
            return false;
        }
        return true;
    }

    /**
     * Returns false when the raw app resource is missing or its ad config fields cannot be read;
     * vendor and version setup failures are only logged, and an unlisted package name throws.
     */
    final boolean loadConfig(Application app) {
        byte[] bytes = ResourceReader.readRaw(app, R.raw.app);
        if (bytes == null) {
            return false;
        }
        // Kept as a map for the bundle_id check below; the same bytes are parsed again as a
        // JSONObject for the typed ad config fields.
        this.config = JsonUtils.toMap(new String(bytes));

        try {
            Context context = AppContexts.getContext();
            AdsConfig.setDefaultConfig(MapValues.getMap(!TextUtils.isEmpty("vendorType")
                    ? AssetReader.readAsset(context.getAssets(), "vendorType") : null, "Data"));

            byte[] versionBytes = ResourceReader.readRaw(app, R.raw.version);
            AdsConfig.setRemoteConfig(versionBytes != null ? JsonUtils.toMap(new String(versionBytes)) : null);
        } catch (Throwable e) {
            Logger.errorTagged("GeVersion", "GoldenEye SDK dones't have a version file");
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable ignored) {
            }
        }

        try {
            // A missing key raises a JSONException and a non-integer id fails the Integer cast;
            // both land in the catch and make the load return false. Debug builds take url_debug
            // and release builds take url_release.
            JSONObject json = new JSONObject(new String(bytes));
            this.adConfig = new AdConfig(
                    app,
                    "adconfig",
                    R.raw.adconfig,
                    json.get(Logger.isDebugBuild() ? "url_debug" : "url_release").toString(),
                    json.get("signature").toString(),
                    json.get("sig_kv").toString(),
                    (Integer) json.get("goldeneye_id"),
                    (Integer) json.get("capacity_id"),
                    json.get("build_number").toString(),
                    json.getJSONObject("placements"));

        } catch (Exception e) {
            e.printStackTrace();
            try {
                CrashReporter.getInstance().logException(e);
            } catch (Throwable ignored) {
            }
            return false;
        }

        String packageName = app.getPackageName();
        // This throws instead of returning false, so from init's worker the exception leaves the
        // posted runnable rather than taking the failed-load path.
        ArrayList bundleIds = (ArrayList) MapValues.getList(config, "bundle_id");
        if (bundleIds == null || !bundleIds.contains(packageName)) {
            Logger.debug("not support the app!");
            throw new RuntimeException("not support the app!");
        }

        AdsConfig.setProvider(adConfig);
        return true;
    }

    final void applyTraceState() {
        // Worked cases: (4, 2) disables logging, (4, 1) or any non-4 user code enables it, and (4,
        // 3) leaves it as it was.
        if (gdprUser == 4 && gdprGranted != 1) {
            if (gdprUser == 4 && gdprGranted == 2) {
                TridentLogManager.InstanceHolder.getInstance().setEnabled(false);
            }
        } else {
            TridentLogManager.InstanceHolder.getInstance().setEnabled(true);
        }
    }
}
