/*
 * Base class for native ad adapters: it prefetches an ad's icon and main image, fills a native ad
 * view's text and image slots, and reports show and click events. Subclasses supply the content
 * through the abstract getters, decide policy compliance in canShow and register click targets in
 * registerClickViews. showAd calls bindViews, then canShow, then registerClickViews, in that
 * order. loadResources queues image requests from a worker handler, tags them with identity(), and
 * posts the outcome back to the calling thread. release marks the adapter destroyed so late load
 * results are dropped, cancels queued requests under the same key and clears the click listeners.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * 广告适配类
 *
 */
public abstract class AdAdapter2 extends AbstractAd {
    public static final String TAG = "gft";

    /**
     * Debug-only replacements for the ad's text and image URLs, shared by every instance. Each is
     * used only when Logger.isDebugBuild() is true and the value is non-empty; TextUtils.isEmpty
     * treats null and "" alike, so the null defaults below fall back to the ad's own values.
     */
    private static String titleOverride = "";
    private static String subTitleOverride = "";
    private static String bodyOverride = "";
    private static String primaryOverride;
    private static String actionOverride = "";
    private static String iconOverride;

    /**
     * Set near the end of release. The wrapped callbacks in loadResources check it on the caller's
     * thread, so results that arrive after release are never delivered.
     */
    private boolean destroyed;

    /**
     * 广告关闭状态
     */
    public boolean closed = false;

    /**
     * Bit flags copied from ResourceType. Callers OR them together to ask loadResources for
     * several resources in one call.
     */
    public static int TYPE_ICON = ResourceType.ICON;
    public static int TYPE_IMAGE = ResourceType.IMAGE;

    public AdAdapter2(AdRequest request) {
        super(request);
    }

    /**
     * 返回标识本实例加载任务的key
     *
     * @return id
     */
    private String identity() {
        // Class name plus identity hash code gives a per-instance key. The same string tags every
        // image request in loadResources and is passed to cancel in release, so only this
        // adapter's requests are cancelled.
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    /**
     * Subclasses override this to report their own layout; the base adapter returns false.
     */
    public boolean isCustomLayout() {
        return false;
    }

    /**
     * Wraps the view in a new visible FrameLayout and keeps its width and height, or uses -2
     * (WRAP_CONTENT) when it has no layout params. addView throws if the view already has a
     * parent, so the view must be detached first.
     */
    public View wrapInLayout(NativeAdView nativeAdView, Context context, View view) {
        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        frameLayout.addView(view,
                layoutParams != null ? layoutParams.width : -2,
                layoutParams != null ? layoutParams.height : -2);
        frameLayout.setVisibility(View.VISIBLE);
        return frameLayout;
    }

    @Override
    protected void release() {
        super.release();
        // 标记已经被关闭了
        closed = true;
        // 回调子类的onDestroyAd方法
        onDestroyAd();
        // Set after onDestroyAd. Any load result that has been posted but has not yet run then
        // finds destroyed true and is dropped.
        destroyed = true;
        // 取消图片加载任务
        HandlerHub.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.debugTagged("AdAdapter", "cancelLoadResource");
                // This runs on the same worker handler that loadResources posts to, and handler
                // posts run in order. A load task posted before release has therefore already
                // enqueued its requests, and they are cancelled here too.
                DefaultQueueHolder.getQueue().cancel(identity());
            }
        });
        // An onAdClicked post that runs after release finds the listeners null and calls nothing.
        clickListener = null;
        secondClickListener = null;
    }

    /**
     * The outcome of loadResources. It is delivered on the thread that called loadResources, and
     * only while the adapter is not destroyed. At most one method runs per load, and none when
     * callback is null.
     */
    public interface LoadCallback {
        void onLoaded(AdAdapter2 adapter);

        void onLoadFailed(AdAdapter2 adapter, AdError2 errorInfo);
    }

    /**
     * 加载广告的图标或主图资源
     *
     * @param callback 回调
     */
    public void loadResources(final int type, boolean background, final LoadCallback callback) {
        // Bound to the calling thread's Looper, so the caller must be on a Looper thread such as
        // the main thread. Every result is posted back through it.
        final Handler handler = new Handler();
        HandlerHub.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public void run() {
                final LoadCallback wrapped;
                // The caller's callback is wrapped so that each result hops to the caller's thread
                // and is skipped once release has run.
                if (callback != null) {
                    wrapped = new LoadCallback() {
                        @Override
                        public void onLoaded(final AdAdapter2 adapter) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!destroyed) {
                                        callback.onLoaded(adapter);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadFailed(final AdAdapter2 adapter, final AdError2 errorInfo) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!destroyed) {
                                        callback.onLoadFailed(adapter, errorInfo);
                                    }
                                }
                            });
                        }
                    };
                } else {
                    wrapped = null;
                }

                final AdAdapter2 adapter = AdAdapter2.this;

                final List<Pair<String, Integer>> list = new ArrayList<>();
                // Each flag is tested against the type bitmask. With BOTH (3), a non-empty icon
                // URL and an empty primary URL, only the icon pair is added, so the list holds one
                // entry.
                if ((TYPE_ICON & type) == TYPE_ICON && !TextUtils.isEmpty(adapter.getIconTitle())) {
                    list.add(new Pair<>(adapter.getIconTitle(), TYPE_ICON));
                }
                if ((type & TYPE_IMAGE) == TYPE_IMAGE && !TextUtils.isEmpty(adapter.getPrimaryTitle())) {
                    list.add(new Pair<>(adapter.getPrimaryTitle(), TYPE_IMAGE));
                }
                // With nothing to fetch, success is reported at once. This Handler is created on
                // the worker thread, and wrapped then posts again to the caller's thread.
                if (list.isEmpty()) {
                    if (wrapped != null) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                wrapped.onLoaded(adapter);
                            }
                        });
                    }
                    return;
                }

                // One shared counter for all listeners created below, so the results of every
                // request in this call are counted together.
                final LoadState state = new LoadState();

                for (final Pair<String, Integer> pair : list) {
                    final String url = pair.first;
                    final int resourceType = pair.second;
                    ImageLoadRequest request = new ImageLoadRequest(AppContexts.getContext(), url, null);
                    request.listener = new ImageLoadRequest.LoadListener() {
                        @Override
                        public void onSuccess() {
                            handleResult(null);
                            Logger.debugTagged("AdAdapter", "load resource(" + (resourceType == TYPE_ICON ? "icon" : "image") + ") success");
                        }

                        @Override
                        public void onFailure(AdError2 errorInfo) {
                            // A null error is replaced with a fixed error code, so the failure is
                            // still recorded in lastError and turns the final result into
                            // onLoadFailed.
                            handleResult(errorInfo == null ? AdErrors.errorFromCode(21) : errorInfo);
                            if (Logger.isDebugBuild()) {
                                Logger.debugTagged("AdAdapter", "load resource(" + (resourceType == TYPE_ICON ? "icon" : "image") + ") failed : " + errorInfo);
                            }
                        }

                        private void handleResult(AdError2 errorInfo) {
                            state.loadedCount++;
                            if (errorInfo != null) {
                                state.lastError = errorInfo;
                            }
                            // The result is reported once, when the count equals the number of
                            // requests, and any failure wins. Example: the icon fails and the
                            // image succeeds, so the count reaches 2 with lastError set, and
                            // onLoadFailed receives the icon's error. If both fail, the error from
                            // the last to finish is reported.
                            if (state.loadedCount == list.size()) {
                                if (wrapped != null) {
                                    if (state.lastError == null) {
                                        wrapped.onLoaded(adapter);
                                    } else {
                                        wrapped.onLoadFailed(adapter, state.lastError);
                                    }
                                }
                            }
                        }
                    };
                    // 设置Key，以便可以cancel掉加载任务
                    request.cacheKey = identity();
                    // All requests share the identity() key in cacheKey, so one cancel call in
                    // release removes them all.
                    DefaultQueueHolder.getQueue().enqueue(request, false);
                    Logger.debugTagged("AdAdapter", "start load resource : " + (resourceType == TYPE_ICON ? "icon" : "image"));
                }
            }
        });
    }

    /**
     * 资源类型
     */
    public static final class ResourceType {
        /**
         * Each constant is a distinct bit so values can be OR-ed together: ICON is 1, IMAGE is 2
         * and BOTH is 3.
         */
        public static final int ICON = 1;
        public static final int IMAGE = 1 << 1;
        public static final int BOTH = ICON | IMAGE;
        private static final int[] VALUES = {ICON, IMAGE, BOTH};

        protected ResourceType() {
        }
    }

    /**
     * 加载图标
     *
     * @param context 上下文
     */
    protected void bindIcon(Context context, AcbNativeAdIconView nativeAdIconView) {
        // Debug builds use a non-empty iconOverride in place of the ad's icon URL.
        nativeAdIconView.loadImage(
                context,
                Logger.isDebugBuild() && !TextUtils.isEmpty(AdAdapter2.iconOverride) ? AdAdapter2.iconOverride : getIconTitle()
        );
    }

    /**
     * 加载主要图片
     *
     * @param context 上下文
     */
    protected void bindPrimary(Context context, AcbNativeAdPrimaryView nativeAdPrimaryView) {
        // The primary image follows the same debug override rule as bindIcon, using
        // primaryOverride.
        nativeAdPrimaryView.loadImage(
                context,
                Logger.isDebugBuild() && !TextUtils.isEmpty(AdAdapter2.primaryOverride) ? AdAdapter2.primaryOverride : getPrimaryTitle()
        );
    }

    public interface ClickListener {
        void onClick();
    }

    /**
     * Called on the main handler from onAdClicked, before secondClickListener. Both listeners are
     * nulled by release.
     */
    public ClickListener clickListener;

    /**
     * 第二个点击回调
     */
    public ClickListener secondClickListener;

    /**
     * 将广告元素绑定到View中并上报展示
     *
     * @param nativeAdView     {@link NativeAdView}
     * @param clickableViewIds 需要注册可以点击的View
     */
    public final void showAd(NativeAdView nativeAdView, List<View> clickableViewIds) {
        // The show event is logged before any binding, so it is recorded even if a later step
        // throws.
        Map<String, String> logMap = new HashMap<>();
        logMap.put("placement_name", getConfig().placement);
        logMap.put("vendor", getConfig().adType.name);
        logMap.put("adtype", getConfig().bidInfo.adTypeName);
        logMap.put("ui_tag", uiTag);
        Analytics3.putIds(logMap, getConfig().ids);
        Analytics3.logEventRepeated("ad_show_success", logMap, 1);
        TridentLogManager.InstanceHolder.getInstance().logEvent("ad_show_success", logMap, getInfo());

        // Views are bound before canShow runs, so the policy check sees the filled-in view.
        bindViews(nativeAdView);
        View rootView = nativeAdView.getContentView();

        // The toast is shown only in debug builds, and only when canShow fails and the policy
        // mode is TOAST.
        if (!canShow(nativeAdView)) {
            if (getConfig().bidInfo.policy != null) {
                if (getConfig().bidInfo.policy.policyMode == PolicyConfig.PolicyBreakingMode.TOAST) {
                    if (Logger.isDebugBuild()) {
                        Toast.makeText(rootView.getContext(), getVendor().name + "元素显示不全，不符合Policy", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Click views are registered whether or not canShow passed. A failed check only triggers
        // the debug toast.
        registerClickViews(rootView, clickableViewIds);

        // The vendor name is matched case-insensitively. "MyNative" lowercases to "mynative",
        // which ends with "native", so the extra placement event is logged.
        String vendorType = getVendor().name.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(vendorType) && vendorType.endsWith("native")) {
            Map<String, Object> map = new HashMap<>();
            map.put(getConfig().placement, "");
            AnalyticsSdk.logEvent("lib_2", map);
        }
    }

    protected abstract boolean canShow(NativeAdView nativeAdView);

    /**
     * 仅在配置开启时才执行canShow检查，否则返回false
     */
    public final boolean canShowWithConfig(NativeAdView nativeAdView) {
        // The remote flag is looked up per vendor under adAdapter, <vendor lowercased>,
        // Tier2PageInUse, and defaults to false. When the flag is off, canShow is never called.
        if (RemoteConfig.getBoolean(false, new String[]{"adAdapter", getVendor().name.toLowerCase(Locale.ENGLISH), "Tier2PageInUse"})) {
            return canShow(nativeAdView);
        }
        return false;
    }

    /**
     * 将元素绑定到View中
     *
     * @param nativeAdView 广告View
     */
    protected void bindViews(NativeAdView nativeAdView) {
        View adTitleView = nativeAdView.getAdTitleView();
        if (adTitleView != null) {
            // Each slot is optional and is made non-clickable so it does not take taps itself. The
            // views passed to registerClickViews receive the clicks instead.
            adTitleView.setClickable(false);
            if (adTitleView instanceof TextView) {
                ((TextView) adTitleView).setText(
                        Logger.isDebugBuild() && !TextUtils.isEmpty(AdAdapter2.titleOverride) ? AdAdapter2.titleOverride : getTitle()
                );
            }
        }
        View adSubTitleView = nativeAdView.getAdSubTitleView();
        if (adSubTitleView != null) {
            adSubTitleView.setClickable(false);
            if (adSubTitleView instanceof TextView) {
                ((TextView) adSubTitleView).setText(
                        Logger.isDebugBuild() && !TextUtils.isEmpty(AdAdapter2.subTitleOverride) ? AdAdapter2.subTitleOverride : getSubTitle()
                );
            }
        }
        View adBodyView = nativeAdView.getAdBodyView();
        if (adBodyView != null) {
            adBodyView.setClickable(false);
            if (adBodyView instanceof TextView) {
                ((TextView) adBodyView).setText(
                        Logger.isDebugBuild() && !TextUtils.isEmpty(AdAdapter2.bodyOverride) ? AdAdapter2.bodyOverride : getBody()
                );
            }
        }
        View adActionView = nativeAdView.getAdActionView();
        if (adActionView != null) {
            adActionView.setClickable(false);
            if (adActionView instanceof Button) {
                ((Button) adActionView).setText(
                        Logger.isDebugBuild() && !TextUtils.isEmpty(AdAdapter2.actionOverride) ? AdAdapter2.actionOverride : getActionText()
                );
            } else if (adActionView instanceof TextView) {
                ((TextView) adActionView).setText(
                        Logger.isDebugBuild() && !TextUtils.isEmpty(AdAdapter2.actionOverride) ? AdAdapter2.actionOverride : getActionText()
                );
            }
        }
        AcbNativeAdIconView nativeAdIconView = nativeAdView.getAdIconView();
        if (nativeAdIconView != null) {
            nativeAdIconView.setClickable(false);
            bindIcon(nativeAdView.getContext(), nativeAdIconView);
        }
        AcbNativeAdPrimaryView nativeAdPrimaryView = nativeAdView.getAdPrimaryView();
        if (nativeAdPrimaryView != null) {
            nativeAdPrimaryView.setClickable(false);
            // Old content is cleared first so a reused view does not stack images from an earlier
            // ad.
            nativeAdPrimaryView.removeAllViews();
            bindPrimary(nativeAdView.getContext(), nativeAdPrimaryView);
        }
        ViewGroup adChoiceView = nativeAdView.getAdChoiceView();
        if (adChoiceView != null) {
            adChoiceView.removeAllViews();
            // INVISIBLE hides the ad-choice container but keeps its space in the layout.
            adChoiceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 广告的包名（用于判断是否为相同广告）
     *
     * @return description
     */
    @Override
    public abstract String getDescription();

    /**
     * 广告标题
     *
     * @return title
     */
    public abstract String getTitle();

    /**
     * 广告副标题
     *
     * @return subtitle
     */
    public abstract String getSubTitle();

    /**
     * 广告正文
     *
     * @return body
     */
    public abstract String getBody();

    /**
     * 图标资源（可为空）
     *
     * @return iconTitle
     */
    public abstract String getIconTitle();

    /**
     * 主图资源（可为空）
     *
     * @return primaryTitle
     */
    public abstract String getPrimaryTitle();

    /**
     * 广告点击按钮文字
     *
     * @return actionText
     */
    public abstract String getActionText();

    /**
     * 注册可点击的View
     *
     * @param adView       广告内容View
     * @param clickViewIds 可点击的View
     */
    protected abstract void registerClickViews(View adView, List<View> clickViewIds);

    @Override
    public boolean equals(Object o) {
        // When both ads have a non-empty description, only the descriptions are compared.
        // Otherwise title and body must both match: an ad with an empty description equals another
        // ad only if title and body are the same.
        if (!(o instanceof AdAdapter2)) {
            return false;
        }
        AdAdapter2 another = (AdAdapter2) o;
        if (TextUtils.isEmpty(getDescription()) || TextUtils.isEmpty(another.getDescription())) {
            return TextUtils.equals(getTitle(), another.getTitle()) && TextUtils.equals(getBody(), another.getBody());
        }
        return TextUtils.equals(getDescription(), another.getDescription());
    }

    /**
     * 销毁广告
     */
    public abstract void onDestroyAd();

    @Override
    public final String getLogInfo() {
        // Returns null while the ads manager is disabled. Otherwise a non-empty cacheKey is
        // computed once and then reused.
        if (!AdsManager.AdsManagerHolder.getInstance().isEnabled()) {
            return null;
        }
        if (!TextUtils.isEmpty(cacheKey)) {
            return cacheKey;
        }
        JsonObject jsonData = new JsonObject();
        if (jsonData.members.size() > 0) {
            cacheKey = TextUtil.digest(jsonData.toString());
        }
        return cacheKey;
    }

    public List<String> getAssetKeys() {
        // Builds a new list of seven asset keys on every call, so callers may change it freely.
        List<String> list = new ArrayList<>();
        list.add("image");
        list.add("icon");
        list.add("title");
        list.add("body");
        list.add("subtitle");
        list.add("callToAction");
        list.add("content");
        return list;
    }

    private String cacheKey = null;

    @Override
    public final void onAttach() {
        // Prefetches only the icon, with no callback, so nothing is reported back.
        loadResources(TYPE_ICON, true, null);
    }

    @Override
    public final void onDetach() {
        // Prefetches only the main image, with no callback.
        loadResources(TYPE_IMAGE, true, null);
    }

    @Override
    public final String describe() {
        // expireTime is cast to int, so any fractional part is cut off in this text.
        return "vendor=" + getVendor() + ", packageName=" + getDescription() +
                ", title=" + getTitle() + ", body=" + getBody() +
                ", cpm=" + cpm + ", expireTime=" + (int) expireTime;
    }

    public final void onAdClicked() {
        // Listeners are run on the main handler, so the analytics below run first on the calling
        // thread. Null checks happen at run time because release may clear the listeners in
        // between.
        HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (AdAdapter2.this.clickListener != null) {
                    AdAdapter2.this.clickListener.onClick();
                }
                if (AdAdapter2.this.secondClickListener != null) {
                    AdAdapter2.this.secondClickListener.onClick();
                }
            }
        });

        // Only vendors whose lowercased name ends with "native" log the extra event and send the
        // click report.
        String vendorType = getVendor().name.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(vendorType) && vendorType.endsWith("native")) {
            Logger.debug("AutopilotAdClick - " + vendorType);
            Map<String, Object> map = new HashMap<>();
            map.put(getConfig().placement, "");
            AnalyticsSdk.logEvent("lib_3", map);
            // Failures in click reporting are printed and sent to the crash reporter. A failure in
            // the crash reporter is swallowed, so onAdClicked still goes on to log the click
            // event.
            try {
                AdClickReporter.report(AdClickReporter.ClickType.NATIVE, getVendor().name);
            } catch (Throwable err) {
                err.printStackTrace();
                try {
                    CrashReporter.getInstance().logException(err);
                } catch (Throwable ignore) {
                }
            }
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("placement_name", getConfig().placement);
        logMap.put("vendor", getConfig().adType.name);
        logMap.put("adtype", this.getConfig().bidInfo.adTypeName);
        logMap.put("ui_tag", uiTag);
        Analytics3.putIds(logMap, getConfig().ids);
        Analytics3.logEventRepeated("ad_click", logMap, 1);
        TridentLogManager.InstanceHolder.getInstance().logEvent("ad_click", logMap, getInfo());
    }

    /**
     * 记录已完成的资源数和最后一个错误
     */
    final class LoadState {
        /**
         * Shared by all request listeners of one loadResources call: it counts finished requests
         * and keeps the most recent error.
         */
        int loadedCount = 0;
        AdError2 lastError = null;
    }

}
