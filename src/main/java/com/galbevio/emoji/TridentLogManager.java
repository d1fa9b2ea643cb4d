/*
 * Singleton that turns ad events into AnalyticsFacade app events. Its constructor runs once, on
 * first use of InstanceHolder, and hands start-up work to PackageNames.execute. That work creates
 * the facade, decides samplingEnabled, initializes the facade and schedules AdvertisingIdFetcher.
 * logEvent derives type, vendor, placement, id and metadata from the parameter map, and the event
 * name picks what gets logged.
 */
package com.galbevio.emoji;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Locale;
import java.util.Map;

import net.vallara.AcbAdsProvider;

public final class TridentLogManager {

    /** 是否命中采样，决定是否上报广告请求埋点 */
    boolean samplingEnabled;
    AnalyticsFacade tridentLogger;

    /**
     * 私有化构造函数
     */
    private TridentLogManager() {
        PackageNames.execute(new Runnable() {
            @Override
            public void run() {

                tridentLogger = new AnalyticsFacade(AppContexts.getContext());

                float sampling = AcbAdsProvider.getSamplingValue();
                float requestSamplingRate = AdsConfig.getFloat("app", "trident",
                        "requestSamplingRate");

                Logger.infoTagged("tridentsampling", "sampling   " + sampling
                        + "  configSampling  " + requestSamplingRate);

                // A rate outside 0 to 1, e.g. 1.5 or -0.2, is replaced by 0.1, the same value
                // AdsConfig.getFloat gives when no provider is set.
                if (requestSamplingRate < 0 || requestSamplingRate > 1) {
                    requestSamplingRate = 0.1f;
                }//通过远程配置来配置采样率

                // Passes only when the sampling value is strictly below the rate: 0.05 with rate
                // 0.1 passes, 0.1 does not. Until this runs the field is false, so adapter events
                // handled earlier are not reported.
                samplingEnabled = (sampling < requestSamplingRate);

                //基本初始化
                AnalyticsFacade.initialize(AppContexts.getApplication());

                //设置广告id
                PackageNames.execute(new AdvertisingIdFetcher(TridentLogManager.this), "AcbTridentLogEventManager");
            }
        }, "AcbTridentLogEventManager");
    }


    public static final class InstanceHolder {
        /**
         * The holder idiom lets class initialization build the instance exactly once, on first
         * access to InstanceHolder, without explicit locking.
         */
        private static final TridentLogManager instance = new TridentLogManager();

        public static TridentLogManager getInstance() {
            return instance;
        }
    }

    /**
     * 记录日志
     *
     * @param eventName 事件名称
     * @param prop      事件属性
     */
    public final void logEvent(final String eventName, final Map<String, String> prop, final JsonObject logMeta) {
        final Map<String, String> params = prop;
        final JsonObject meta = logMeta;
        // Work takes two hops, the worker handler and then PackageNames.execute. params and meta
        // are captured by reference, so caller changes made before the runnable runs are seen.
        HandlerHub.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public void run() {
                PackageNames.execute(new Runnable() {
                    @Override
                    public void run() {

                        String adtype = params.get("adtype");
                        String vendorType = params.get("vendor");

                        // The vendor param holds the full vendor type, which is split and rejoined
                        // with an underscore: "ABCBIDNATIVE" becomes "ABC_BIDNATIVE", and a type
                        // with no known suffix becomes "_".
                        Pair<String, String> pair = AdapterClassResolver.parseVendorType(vendorType);
                        String vendor = pair.first + "_" + pair.second;

                        String placement = params.get("placement_name");
                        String id0 = params.get("id0");
                        String id1 = params.get("id1");
                        String id2 = params.get("id2");
                        // id0 is always appended and id1 and id2 only when non-empty: ids a and b
                        // give "a_b", and the putIds default gives "defaultId".
                        StringBuilder adIdBuilder = new StringBuilder();
                        adIdBuilder.append(id0);
                        if (!TextUtils.isEmpty(id1)) {
                            adIdBuilder.append("_").append(id1);
                        }
                        if (!TextUtils.isEmpty(id2)) {
                            adIdBuilder.append("_").append(id2);
                        }
                        String adId = adIdBuilder.toString();
                        JsonObject metaData;
                        // A supplied meta object is used itself, not copied, so the two properties
                        // below go into the caller's object.
                        if (meta != null) {
                            metaData = meta;
                        } else {
                            metaData = new JsonObject();
                        }

                        metaData.addProperty("acbadsversion", AdsConfig.getAcbAdsConfig());
                        // The adapter version is read from the remote config under the lowercased
                        // full vendor type, e.g. "abcnative" for "ABCNATIVE", and prefixed with
                        // the split vendor, giving "ABC_NATIVE_" followed by that string.
                        metaData.addProperty("adapterversion", vendor + "_" + AdsConfig.getRemoteString(vendorType.toLowerCase(Locale.ENGLISH)));

                        // The three adapter events become one sampled ad_request event, ad_click
                        // keeps its name, and ad_show_success becomes ad_show. Every other event
                        // name is dropped.
                        switch (eventName) {

                            case "adapter_success":
                            case "adapter_request":
                            case "adapter_failed":
                                if (samplingEnabled) {
                                    if (Logger.isDebugBuild()) {
                                        Logger.debugTagged("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + adtype + "; vendor====>" + vendor + "; placement====>" + placement + "; adid====>" + adId + "; meta====>" + metaData);
                                    }

                                    AnalyticsFacade.logAppEvent("ad_request", adtype, vendor, placement, adId, metaData);
                                }
                                break;
                            case "ad_click":
                                if (Logger.isDebugBuild()) {
                                    Logger.debugTagged("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + adtype + "; vendor====>" + vendor + "; placement====>" + placement + "; adid====>" + adId + "; meta====>" + metaData);
                                }
                                AnalyticsFacade.logAppEvent("ad_click", adtype, vendor, placement, adId, metaData);
                                break;
                            case "ad_show_success":
                                if (Logger.isDebugBuild()) {
                                    Logger.debugTagged("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + adtype + "; vendor====>" + vendor + "; placement====>" + placement + "; adid====>" + adId + "; meta====>" + metaData);
                                }
                                AnalyticsFacade.logAppEvent("ad_show", adtype, vendor, placement, adId, metaData);
                                break;
                            default:
                                break;
                        }

                    }
                }, "AcbTridentLogEventManager");

            }
        });

    }


    public final void setEnabled(final boolean enabled) {
        PackageNames.execute(new Runnable() {
            @Override
            public void run() {

                AnalyticsFacade.setGdprConsent(enabled);

            }
        }, "AcbTridentLogEventManager");
    }
}
