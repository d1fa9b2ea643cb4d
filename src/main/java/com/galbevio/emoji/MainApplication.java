/*
 * Bootstraps each process of the app, choosing its work by the current process name. The main
 * process (name equal to the package) gets the full setup, the ":work" process gets keep-alive and
 * ad settings, and ":key.enable" gets only Firebase config. Before super.onCreate() it starts
 * Firebase and patches android.app.QueuedWork by reflection. After that, GDPR consent decides
 * whether initServices runs now or later through a consent listener. The advertising id is looked
 * up on a background task, handed back through messageHandler and read from the shared
 * advertisingId field by the web search provider. Slower work is deferred through posted or
 * delayed runnables, and StatusReporter runs last in every process.
 */
package com.galbevio.emoji;

import android.support.v4.content.ContextCompat;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.vallara.ads.adadapter.AdmobBannerAdapter.AdmobBannerAdapter;
import net.vallara.ads.adadapter.DfpBannerAdapter.DfpBannerAdapter;

public class MainApplication extends KeyboardApplicationBase {
    /**
     * Bound to the looper of the thread that constructs the application, so advertisingId is
     * written on that thread even though the lookup runs elsewhere.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Message code 1 carries the advertising id under the "id" key; any other code is
                // ignored.
                case 1:
                    Bundle data = message.getData();
                    MainApplication.this.advertisingId = data.getString("id");
                default:
            }
        }
    };

    /**
     * Registered in the main process only, for session-start and config-changed events on
     * EventBus.
     */
    private Receiver eventListener = new Receiver() {
        @Override
        public final void onReceive(String name, EventMessage message) {
            // A new session resets the per-session flags: the alert manager and the "RateAlert"
            // alert (if configured) are marked as new, and new-tab marks are cleared.
            if ("hs.app.session.SESSION_START".equals(name)) {
                AlertManager alertManager = AlertManager.getInstance();
                alertManager.sessionStarted = true;
                AlertConfig rateAlert = alertManager.getAlert("RateAlert");
                if (rateAlert != null) {
                    rateAlert.newSession = true;
                }

                SessionState.newSession = true;
                SurveyMonkeyManager.setEnabled(false);
                NewTabMarks.clearAllNewMarks();
            } else if ("hs.commons.config.CONFIG_CHANGED".equals(name)) {
                StickerDataManager.getInstance().refresh();
                RemoteConfig.refresh();
            }

        }
    };
    private BroadcastReceiver inputMethodReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("android.intent.action.INPUT_METHOD_CHANGED".equals(intent.getAction())) {
            }
        }
    };
    /**
     * Empty until the lookup succeeds, and reset to empty when consent moves away from ACCEPTED;
     * readers must handle the empty value.
     */
    String advertisingId = "";

    /**
     * Runs AdvertisingIdClient off the handler thread through TaskExecutors.executeDelayed with
     * 10000, then posts the result as a what=1 message; any failure, such as Play services being
     * unavailable, is only printed, and advertisingId stays as it was.
     */
    private void fetchAdvertisingId() {
        TaskExecutors.executeDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainApplication.this);
                    Message message = MainApplication.this.messageHandler.obtainMessage();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", advertisingIdInfo.getId());
                    message.setData(bundle);
                    MainApplication.this.messageHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 10000);
    }

    /**
     * Registered on the MediaStore external images URI once the main process's deferred setup
     * runs.
     */
    MediaContentObserver contentObserver = new MediaContentObserver(new Handler()) {
    };

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed right after the base context is attached, before onCreate.
        CrashGuard.install();
    }

    @Override
    public final String getConfigFileName() {
        return "config-r.ya";
    }

    /**
     * Starts crash reporting, the advertising id lookup and the H5 game SDK; it is called once at
     * startup when consent allows, and again each time consent changes to ACCEPTED.
     */
    public final void initServices() {
        CrashReporter.getInstance().start(AppContext.context);
        this.fetchAdvertisingId();
        H5GameSdk.setEnabled(true);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, so the toast overlay view is
        // removed when the device turns to landscape.
        if (configuration.orientation == 2) {
            ToastManager.getInstance().removeOverlayView();
        }

    }

    @Override
    public void onCreate() {
        // Firebase is initialized before anything else, including the base class onCreate.
        FirebaseApp.initializeApp(this);
        try {
            // The tag id may be set only once and only before any use; in any other case the
            // exception is thrown and caught straight away, so startup goes on with the earlier
            // id.
            if (ViewTargetTag.tagId == null && !ViewTargetTag.isTagUsed) {
                ViewTargetTag.tagId = R.id.nk;
            } else {
                throw new IllegalArgumentException("You cannot set the tag id more than once or change the tag id after the first request has been made");
            }
        } catch (Exception e) {
        }

        LibraryBootstrap.init();
        // Replaces the delegate of QueuedWork's single-thread executor with a SharedPrefsExecutor;
        // if the field lookup or write fails, the platform executor stays in place.
        if (QueuedWorkPatch.shouldApply()) {
            Object queuedWorkExecutor = ReflectionHelper.invokeStaticMethod("android.app.QueuedWork", "singleThreadExecutor");
            SharedPrefsExecutor replacementExecutor = new SharedPrefsExecutor(TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
            try {
                // The wrapping executor keeps its delegate in the superclass field "e"
                Field delegateField = queuedWorkExecutor.getClass().getSuperclass().getDeclaredField("e");
                delegateField.setAccessible(true);
                delegateField.set(queuedWorkExecutor, replacementExecutor);
            } catch (Exception e) {
            }
        }

        // Replaces the static finishers queue in android.app.QueuedWork: Android O and later get
        // NoOpLinkedQueue, earlier releases NoOpConcurrentQueue. Errors are printed and startup
        // continues.
        try {
            ReflectionHelper.loadQueuedWorkClass();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReflectionHelper.makeFinishersAccessible();
                ReflectionHelper.finishersField.set(null, new ReflectionHelper.NoOpLinkedQueue((byte) 0));
            } else {
                ReflectionHelper.makeFinishersAccessible();
                ReflectionHelper.finishersField.set(null, new ReflectionHelper.NoOpConcurrentQueue((byte) 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Base setup runs only after the QueuedWork patches, so any SharedPreferences work it does
        // already uses the replaced objects.
        super.onCreate();
        if (GdprConsent.isGdprUser()) {
            // Users upgrading from an older version (first launch code lower than the current one)
            // whose consent is still TO_BE_CONFIRMED get consent granted automatically.
            if (AppContext.firstLaunchInfo.versionCode < AppContext.currentLaunchInfo.versionCode && GdprConsent.getConsentState() == GdprConsent.ConsentState.TO_BE_CONFIRMED) {
                GdprConsent.setGranted(true);
            }

            if (GdprConsent.getConsentState() == GdprConsent.ConsentState.ACCEPTED) {
                this.initServices();
            } else {
                H5GameSdk.setEnabled(false);
            }

            // Consent can change later: ACCEPTED starts the services, and any other state clears
            // the cached advertising id.
            GdprConsent.addListener(new GdprConsent.ConsentStateListener() {
                @Override
                public final void onConsentStateChanged(GdprConsent.ConsentState oldState, GdprConsent.ConsentState newState) {
                    if (newState == GdprConsent.ConsentState.ACCEPTED) {
                        MainApplication.this.initServices();
                    } else {
                        MainApplication.this.advertisingId = "";
                    }
                }
            });
        } else {
            this.initServices();
        }

        String packageName = this.getPackageName();
        String processName = AppContext.getCurrentProcessName();
        // Everything up to the ":work" branch runs only in the main process, whose name equals the
        // package name.
        if (TextUtils.equals(processName, packageName)) {
            ImageLoaderLog.init();
            FirebaseConfig.init(this, this.getResources().getString(R.string.dt));
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(AppContext.context);
            // Stored once: later launches keep the first timestamp.
            if (!defaultPreferences.contains("first_installation_time")) {
                defaultPreferences.edit().putLong("first_installation_time", System.currentTimeMillis()).apply();
            }

            H5GameSdk.init(this, "050");
            // The wake service starts only if the remote flag is on; a start failure is logged as
            // an event rather than thrown.
            if (RemoteConfig.getBoolean(false, "Application", "RemindChangeKeyboard", "Enable")) {
                try {
                    this.startService(new Intent(this.getApplicationContext(), WakeKeyboardService.class));
                } catch (Exception e) {
                    EventLogger2.logEvent("startServiceCrash", "service", "WakeKeyboardService");
                }
            }

            EventLogger2.logLocal("Main_Process_On_Create");
            // The cache size is one sixteenth of the maximum heap, but never below 20 MiB
            // (20971520 bytes); for example, a 256 MiB heap gives 16 MiB, which rounds up to 20
            // MiB.
            int memoryCacheSize = (int) Math.max(Runtime.getRuntime().maxMemory() / 16L, 20971520L);
            ImageLoaderConfig.Builder configBuilder = new ImageLoaderConfig.Builder(AppContext.context);
            // Cannot trigger with the floor above; it keeps the builder's positive-size rule.
            if (memoryCacheSize <= 0) {
                throw new IllegalArgumentException("memoryCacheSize must be a positive number");
            }
            if (configBuilder.memoryCache != null) {
                ImageLoaderLog.warn("memoryCache() and memoryCacheSize() calls overlap each other");
            }
            configBuilder.memoryCacheSize = memoryCacheSize;
            // Each unset builder part gets a default, and a preset executor is flagged as custom
            // instead; these steps mirror the builder's own build logic.
            if (configBuilder.taskExecutor == null) {
                configBuilder.taskExecutor = ImageLoaderDefaults.createExecutor(configBuilder.threadPoolSize, configBuilder.threadPriority, configBuilder.tasksProcessingType);
            } else {
                configBuilder.customExecutor = true;
            }
            if (configBuilder.cachedTaskExecutor == null) {
                configBuilder.cachedTaskExecutor = ImageLoaderDefaults.createExecutor(configBuilder.threadPoolSize, configBuilder.threadPriority, configBuilder.tasksProcessingType);
            } else {
                configBuilder.customCachedExecutor = true;
            }
            if (configBuilder.diskCache == null) {
                if (configBuilder.fileNameGenerator == null) {
                    configBuilder.fileNameGenerator = new DefaultNameGenerator();
                }
                configBuilder.diskCache = ImageLoaderDefaults.createDiskCache(configBuilder.context, configBuilder.fileNameGenerator, configBuilder.diskCacheSize, configBuilder.diskCacheFileCount);
            }
            // Only when no memory cache was given is an LRU cache created; if no size were set, it
            // would be an eighth of the heap class in bytes, for example 192 * 1048576 / 8 =
            // 25165824.
            if (configBuilder.memoryCache == null) {
                Context builderContext = configBuilder.context;
                int cacheSize = configBuilder.memoryCacheSize;
                if (cacheSize == 0) {
                    ActivityManager activityManager = (ActivityManager) builderContext.getSystemService(Context.ACTIVITY_SERVICE);
                    int memoryClass = activityManager.getMemoryClass();
                    // 0x100000: the application requested a large heap
                    cacheSize = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 1 : 0) != 0
                            && ((builderContext.getApplicationInfo().flags & 0x100000) != 0 ? 1 : 0) != 0
                            ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
                }
                configBuilder.memoryCache = new LruImageCache(cacheSize);
            }
            // The wrapping must come after the memory cache exists, since FuzzyKeyImageCache takes
            // it as its delegate.
            if (configBuilder.denyMultipleSizes) {
                configBuilder.memoryCache = new FuzzyKeyImageCache(configBuilder.memoryCache, new ImageCacheKeys.FuzzyKeyComparator());
            }
            if (configBuilder.downloader == null) {
                Context builderContext = configBuilder.context;
                configBuilder.downloader = new DefaultImageDownloader(builderContext);
            }
            if (configBuilder.decoder == null) {
                boolean writeLogs = configBuilder.writeLogs;
                configBuilder.decoder = new DefaultImageDecoder(writeLogs);
            }
            if (configBuilder.displayOptions == null) {
                configBuilder.displayOptions = new ImageOptions2.Builder().build();
            }
            ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig(configBuilder);
            // The image fetcher must be initialized here, before the deferred runnables below that
            // may load images.
            ImageFetcher.getInstance().init(imageLoaderConfig);
            EventBus.register("hs.app.session.SESSION_START", this.eventListener);
            EventBus.register("hs.commons.config.CONFIG_CHANGED", this.eventListener);
            this.registerReceiver(this.inputMethodReceiver, new IntentFilter("android.intent.action.INPUT_METHOD_CHANGED"));
            // Ad preloading is disabled before the ads manager is initialized.
            AdSettings2.getInstance().preloadEnabled = false;
            AdsManager.AdsManagerHolder.getInstance().init(this);
            DfpBannerAdapter.markInitialized();
            // The weather plug-in's screen shows the app's icon and its ad placement.
            WeatherManager.getInstance().launcherIcon = R.mipmap.ic_launcher;
            WeatherManager.getInstance().placementName = "App_Weather_Express";
            AdmobBannerAdapter.markInitialized();
            String styleText = this.getString(R.string.y_);
            Drawable styleIcon = null;
            // The logo is added to the default button style only when the boolean resource is
            // true; otherwise the style has text only.
            if (this.getResources().getBoolean(R.bool.a5)) {
                styleIcon = ContextCompat.getDrawable(this, R.drawable.space_logo);
            }

            ButtonStyle.Builder styleBuilder = new ButtonStyle.Builder();
            styleBuilder.icon = styleIcon;
            styleBuilder.text = styleText;
            StyleHolder.setDefaultStyle(styleBuilder.build());
            ContentPromoter promoter = ContentPromoter.getInstance();
            // Decides whether promoted content is already owned: "Sticker" items check the sticker
            // data manager and "Theme" items check for an installed theme; any other type counts
            // as not owned. content.type must not be null, because its hashCode is taken.
            promoter.ownershipChecker = new ContentPromoter.OwnershipChecker() {
                @Override
                public final boolean isOwned(PromotedContent content) {
                    String type = content.type;
                    byte typeIndex = -1;
                    // The case numbers are the hash codes of the two type names, and equals()
                    // confirms each match.
                    switch (type.hashCode()) {
                        case -225599203:
                            if (type.equals("Sticker")) {
                                typeIndex = 0;
                            }
                            break;
                        case 80774569:
                            if (type.equals("Theme")) {
                                typeIndex = 1;
                            }
                    }

                    switch (typeIndex) {
                        case 0:
                            return StickerDataManager.getInstance().hasSticker(content.name);
                        case 1:
                            return ThemeManager2.getTheme(content.name) != null;
                        default:
                            return false;
                    }
                }
            };
            // Lets the promoter reload on config changes; its settings are filled in before
            // start().
            EventBus.register("hs.commons.config.CONFIG_CHANGED", promoter.configObserver);
            promoter.listener = null;
            promoter.detailActivityClass = PromotedContentActivity.class;
            promoter.forceShow = false;
            promoter.start();
            // Posted to messageHandler, so it runs after onCreate returns and keeps storage setup
            // and receiver registration out of the startup path.
            this.messageHandler.post(new Runnable() {
                @Override
                public final void run() {
                    MainApplication.this.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, MainApplication.this.contentObserver);
                    ExternalStorage storage = ExternalStorage.getInstance();
                    Context context = AppContext.getContext();
                    storage.rootDir = context.getFilesDir().getAbsolutePath();
                    storage.cacheDir = context.getCacheDir().getAbsolutePath();
                    // The files directory is derived from the external cache path, for example
                    // "/x/Android/data/app/cache" becomes "/x/Android/data/app/files". A null
                    // external directory throws, and the exception is swallowed, leaving these
                    // paths unset.
                    if (ExternalStorage.isExternalStorageMounted()) {
                        try {
                            storage.imagesDir = context.getExternalCacheDir().getAbsolutePath();
                            storage.filesDir = storage.imagesDir.substring(0, storage.imagesDir.lastIndexOf(File.separator)) + "/files";
                            storage.tempDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                        } catch (Exception e) {
                        }
                    }

                    if (ExternalStorage.instance == null) {
                        ExternalStorage.instance = new ExternalStorage();
                    }

                    UnlockScreenManager.getInstance().listener = new ActivateAlertCondition();
                    // Sticker managers are warmed up 20 seconds later, off the startup path.
                    TaskExecutors.executeDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            StickerDataManager.getInstance();
                            StickerSuggestionManager.getInstance();
                        }
                    }, 20000);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.PACKAGE_ADDED");
                    filter.addDataScheme("package");
                    MainApplication.this.registerReceiver(new PackageAddedReceiver(), filter);
                }
            });
            HandlerHolder.handler = MainHandler.getInstance().mainHandler;
            LaunchTasks.init();
            // When the remote config has a non-empty "RemoveAds" purchase id, it replaces the
            // whole subscription product list as its only entry; an empty id leaves the list
            // unchanged.
            String removeAdsProductId = RemoteConfig.getString("", "Application", "RemoveAds", "iapID");
            List productIds = null;
            if (!TextUtils.isEmpty(removeAdsProductId)) {
                productIds = Collections.singletonList(removeAdsProductId);
            }

            HSIAPManager.SingletonHolder.getInstance();
            if (productIds != null && productIds.size() > 0) {
                OwnedProducts.subscriptionProductIds.clear();
                OwnedProducts.subscriptionProductIds.addAll(productIds);
            }

            AdSettings2.getInstance().initialized = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The manager is created lazily; the boost toggle is registered only when the
                // state map exists and "BoostNotification" is not already enabled.
                if (FeatureStateManager.instance == null) {
                    FeatureStateManager.instance = new FeatureStateManager();
                }
                FeatureStateManager featureStateManager = FeatureStateManager.instance;
                FeatureStateManager.FeatureToggle boostToggle = new FeatureStateManager.FeatureToggle() {
                    @Override
                    public final boolean isShowSetting() {
                        return RemoteConfig.getBoolean(false, "Application", "BoostNotification", "DefaultShowSetting");
                    }

                    @Override
                    public final boolean isDefaultEnabled() {
                        return RemoteConfig.getBoolean(false, "Application", "BoostNotification", "DefaultEnable");
                    }
                };
                if (featureStateManager.featureStates != null && !featureStateManager.isEnabled("BoostNotification")) {
                    featureStateManager.featureStates.put("BoostNotification", boostToggle);
                }
            }

            BannerAdProvider.getInstance().activatePlacements(new String[]{"AcbAdsNativeStandby"});
            RemoteConfig.refresh();
            // Runs once per process: the application reference guards session tracking and region
            // setup, and regionManager.context guards a second region init.
            if (AppContext4.application == null) {
                AppContext4.application = this;
                SessionManager2 sessionManager = SessionManager2.getInstance();
                this.registerActivityLifecycleCallbacks(new SessionManager2.ActivityCounter(sessionManager));
                RegionManager regionManager = RegionManager.getInstance();
                if (regionManager.context == null) {
                    regionManager.context = this;
                    regionManager.telephonyManager = (TelephonyManager) regionManager.context.getSystemService(Context.TELEPHONY_SERVICE);
                    regionManager.ipLocaleRequest = new IpLocaleRequest(new RegionManager.IpCountryListener(regionManager));
                    regionManager.ipLocaleRequest.execute();
                    // The region code is read from telephony while the IP lookup runs in parallel;
                    // a non-empty code is upper-cased.
                    regionManager.regionCode = RegionManager.readTelephonyCountryCode(regionManager);
                    if (!TextUtils.isEmpty(regionManager.regionCode)) {
                        regionManager.regionCode = regionManager.regionCode.toUpperCase();
                    }
                }
            }

            Analytics.setListener(new Analytics.EventLogger() {
                @Override
                public final void logEvent(String tag, String... values) {
                    EventLogger2.logLocal(tag, values);
                }
            });
            ClipboardWatcher clipboardWatcher = ClipboardWatcher.getInstance();
            ClipboardManager clipboardManager = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.addPrimaryClipChangedListener(new PrimaryClipListener(clipboardWatcher, clipboardManager));
            }

            RecentClipboardSync.getInstance();
            SocialLinkHelper.getInstance();
            StickerDownloadManager.getInstance();
            // Returns the current advertising id on each call, which is empty until the lookup
            // completes.
            WebSearchManager.getInstance().queryProvider = new WebSearchManager.QueryProvider() {
                @Override
                public final String getQuery() {
                    return MainApplication.this.advertisingId;
                }
            };
            TypeSpeedManager.getInstance();
            AdStatEvents.setTopicResolver(new ToolsTopicResolver());
            EventLogger2.logEvent("MainProcessStart");
            // The "alive" event is sent at most about once an hour across restarts. If the last
            // send was 20 minutes ago, the first check is scheduled 40 minutes from now; if it was
            // an hour or more ago, the event is sent now and the next check is in one hour.
            long lastAliveTime = PreferenceStore.getInstance().getLong("lastSendMainProcessAliveTime", 0L);
            long sinceLastAlive = System.currentTimeMillis() - lastAliveTime;
            long aliveDelay;
            if (sinceLastAlive >= TimeUnit.HOURS.toMillis(1L)) {
                EventLogger2.logEvent("MainProcessAlive");
                PreferenceStore.getInstance().putLong("lastSendMainProcessAliveTime", System.currentTimeMillis());
                aliveDelay = TimeUnit.HOURS.toMillis(1L);
            } else {
                aliveDelay = TimeUnit.HOURS.toMillis(1L) - sinceLastAlive;
            }

            MainHandler.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    long lastSendTime = PreferenceStore.getInstance().getLong("lastSendMainProcessAliveTime", 0L);
                    // A 60-second tolerance lets a run that fires just short of the hour still
                    // send the event; the runnable then reschedules itself every hour.
                    if (System.currentTimeMillis() - lastSendTime >= TimeUnit.HOURS.toMillis(1L) - 60000L) {
                        EventLogger2.logEvent("MainProcessAlive");
                        PreferenceStore.getInstance().putLong("lastSendMainProcessAliveTime", System.currentTimeMillis());
                    }

                    MainHandler.getInstance().mainHandler.postDelayed(this, TimeUnit.HOURS.toMillis(1L));
                }
            }, aliveDelay);
            MainHandler.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ScheduledChecks.run();
                }
            }, 30000L);
            int lastVersionCode = AppContext.lastLaunchInfo.versionCode;
            // Runs once per install: users whose previous version code was between 1 and 22 are
            // flagged, everyone else is not, and the checked flag stops later re-evaluation.
            if (!PreferenceStore.getInstance().getBoolean("version_checker_black_checked", false)) {
                if (lastVersionCode > 0 && lastVersionCode < 23) {
                    PreferenceStore.getInstance().putBoolean("version_checker_black", true);
                } else {
                    PreferenceStore.getInstance().putBoolean("version_checker_black", false);
                }

                PreferenceStore.getInstance().putBoolean("version_checker_black_checked", true);
            }

            // Counts each background-entry broadcast in persistent storage.
            this.registerReceiver(new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    int count = PreferenceStore.getInstance().getInt("AppEnterBackgroundCount", 0);
                    PreferenceStore.getInstance().putInt("AppEnterBackgroundCount", ++count);
                }
            }, new IntentFilter("com.kc.action.enter_background"));
        } else if (TextUtils.equals(processName, packageName + ":work")) {
            boolean guardByAssistant = RemoteConfig.getBoolean(false, "Application", "KeepAlive", "GuardByAssistantProcess");
            KeepAliveConfig.keepAliveEnabled = true;
            KeepAliveConfig.guardByAssistantProcess = guardByAssistant;
            KeepAliveConfig.useForegroundService = false;
            KeepAliveConfig.useJobScheduler = true;
            KeepAliveConfig.useAlarmRestart = true;
            KeepAliveConfig.useOnePixelActivity = false;
            KeepAliveConfig.useAccountSync = false;
            KeepAliveConfig.useSilentPlayback = false;
            KeepAliveConfig.foregroundNotification = null;
            KeepAliveConfig.notificationChannel = null;
            // Scheduled checks start after 10 seconds here, compared with 30 seconds in the main
            // process.
            MainHandler.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ScheduledChecks.run();
                }
            }, 10000L);
            AdSettings2.getInstance().preloadEnabled = false;
            AdsManager.AdsManagerHolder.getInstance().init(this);
            ChanceNameMapper.map("Toggle_BoostDone", 1);
            ChanceNameMapper.map("App_Locker", 1);
            ChanceNameMapper.map("Toggle_AfterBoostDone", 2);
            ChanceNameMapper.map("H5Games_BeforeResultPage", 2);
            ChanceNameMapper.map("H5Games_RewardedVideo", 3);
            FirebaseConfig.init(this, this.getResources().getString(R.string.dt));
            AdStatEvents.setTopicResolver(new ToolsTopicResolver());
            UserPresentMonitor.getInstance();
        } else if ((AppContext.context.getPackageName() + ":key.enable").equals(processName)) {
            FirebaseConfig.init(this, this.getResources().getString(R.string.dt));
        }

        // Runs in every process: the main process calls init and stops, and any other process
        // strips the "package:" prefix from its name, so only "work" starts keep-status tracking.
        StatusReporter statusReporter = StatusReporter.getInstance(this);
        String hostPackageName = statusReporter.appContext.getPackageName();
        String currentProcess = AppContext.getCurrentProcessName();
        if (TextUtils.equals(currentProcess, hostPackageName)) {
            statusReporter.init();
            return;
        }
        String processSuffix = currentProcess.replace(hostPackageName + ":", "");
        switch (processSuffix) {
            case "work":
                statusReporter.startKeepStatusTracking();
                break;
            default:
                break;
        }
    }

}
