/*
 * Adapts one native ad, either a content ad or an app-install ad, to the AdAdapter2 base and its
 * host NativeAdView. The constructor fixes kind to BOTH for a content ad or IMAGE for an
 * app-install ad. Every getter reads the ad that matches kind and returns an empty string when
 * nothing is there. bindPrimary makes the media view and registerClickViews records the clickable
 * host views, and wrapInLayout reads both when it moves the host's slot views into an SDK layout
 * of the matching kind. release destroys the ad and clears the views, the click set and the media
 * view.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class AdmobNativeAd extends AdAdapter2 {
    private String logTag = "AcbLog.AcbAdmobNativeAd";
    private AppInstallNativeAd appInstallAd;
    private ContentNativeAd contentAd;
    /**
     * Views allowed to take clicks. While it is null there is no restriction, so every present
     * slot view is handed to the SDK layout.
     */
    private Set<View> clickableViews;
    private AppInstallAdLayout appInstallView;
    private ContentAdLayout contentView;
    /**
     * ResourceType.BOTH for a content ad and ResourceType.IMAGE for an app-install ad. It keeps
     * its default when the constructor got neither ad.
     */
    private int kind;
    /**
     * Created once by bindPrimary and reused, and wrapInLayout attaches it to the SDK layout.
     */
    private NativeMediaView mediaView;
    // Resource types this ad never loads; none so far.
    private int excludedResourceFlag;

    public AdmobNativeAd(AdRequest adRequest, ContentNativeAd contentAd, AppInstallNativeAd appInstallAd) {
        super(adRequest);
        // A content ad wins when both ads are given, and the app-install ad is then dropped.
        if (contentAd != null) {
            this.kind = ResourceType.BOTH;
            this.contentAd = contentAd;
        } else if (appInstallAd != null) {
            this.kind = ResourceType.IMAGE;
            this.appInstallAd = appInstallAd;
        } else {
            // With neither ad, every getter returns an empty string, canShow returns false and
            // wrapInLayout falls back to the base layout.
            Logger.warnTagged(this.logTag, "set null ad");
        }
    }

    /**
     * Reads the headline of the ad that matches kind and turns a null into an empty string.
     */
    private String headline() {
        CharSequence str = null;
        String stringVal;
        if (this.kind == ResourceType.IMAGE && this.appInstallAd != null) {
            str = this.appInstallAd.getHeadline();
        } else if (this.kind == ResourceType.BOTH && this.contentAd != null) {
            str = this.contentAd.getHeadline();
        }
        if (str == null) {
            stringVal = "";
        } else {
            stringVal = String.valueOf(str);
        }
        return stringVal;
    }

    @Override
    public final boolean isCustomLayout() {
        return true;
    }

    @Override
    public final View wrapInLayout(NativeAdView nativeAdView, Context context, View view) {
        String name;
        String str;
        // Only logs whether the ad has video, and the result does not change the layout.
        if (this.appInstallAd != null) {
            name = getClass().getName();
            StringBuilder stringBuilder = new StringBuilder("AppInstallAd ");
            stringBuilder.append(this.appInstallAd.getVideoController().hasVideoContent() ? "has Video Content" : "does not have Video Content");
            str = stringBuilder.toString();
            Logger.debugTagged(name, str);
        } else if (this.contentAd != null) {
            Logger.debugTagged(getClass().getName(), "ContentAd does not have Video Content");
        }
        // When canShowWithConfig (Tier2PageInUse) accepts the host view, the base layout is used
        // and no SDK layout is built.
        if (canShowWithConfig(nativeAdView)) {
            return super.wrapInLayout(nativeAdView, context, view);
        }
        try {
            ViewGroup.LayoutParams layoutParams;
            // A slot view is handed over only if the host has it and, when a click set was
            // registered, the set contains it. The icon also needs an inner image view. Example:
            // with clicks registered for title and action only, the body view is not set on the
            // layout.
            if (this.kind == ResourceType.IMAGE && this.appInstallAd != null) {
                AppInstallAdLayout appInstallLayout = new AppInstallAdLayout(context);
                if (!(nativeAdView.getAdTitleView() == null || (this.clickableViews != null && !this.clickableViews.contains(nativeAdView.getAdTitleView())))) {
                    appInstallLayout.setHeadlineView(nativeAdView.getAdTitleView());
                }
                if (!(nativeAdView.getAdBodyView() == null || (this.clickableViews != null && !this.clickableViews.contains(nativeAdView.getAdBodyView())))) {
                    appInstallLayout.setBodyView(nativeAdView.getAdBodyView());
                }
                if (!(nativeAdView.getAdActionView() == null || (this.clickableViews != null && !this.clickableViews.contains(nativeAdView.getAdActionView())))) {
                    appInstallLayout.setCallToActionView(nativeAdView.getAdActionView());
                }
                if (!(nativeAdView.getAdIconView() == null || (this.clickableViews != null && !this.clickableViews.contains(nativeAdView.getAdIconView())) || nativeAdView.getAdIconView().getImageView() == null)) {
                    // App-install ads take the host icon as their icon view, while the content
                    // branch sets it as the logo view.
                    appInstallLayout.setIconView(nativeAdView.getAdIconView().getImageView());
                }
                // The media view from bindPrimary goes in whenever the host has a primary view.
                if (nativeAdView.getAdPrimaryView() != null) {
                    appInstallLayout.setMediaView(this.mediaView);
                }
                appInstallLayout.setNativeAd(this.appInstallAd);
                layoutParams = view.getLayoutParams();
                // The host view is added as a child that keeps its own size. Without layout params
                // both sides fall back to -2, which is ViewGroup.LayoutParams.WRAP_CONTENT.
                appInstallLayout.addView(view, layoutParams == null ? -2 : layoutParams.width, layoutParams == null ? -2 : layoutParams.height);
                appInstallLayout.setVisibility(View.VISIBLE);
                // Kept so release can detach its media view before the ad is destroyed.
                this.appInstallView = appInstallLayout;
                return appInstallLayout;
            } else if (this.kind == ResourceType.BOTH && this.contentAd != null) {
                ContentAdLayout contentLayout = new ContentAdLayout(context);
                if (!(nativeAdView.getAdTitleView() == null || (this.clickableViews != null && !this.clickableViews.contains(nativeAdView.getAdTitleView())))) {
                    contentLayout.setHeadlineView(nativeAdView.getAdTitleView());
                }
                if (!(nativeAdView.getAdBodyView() == null || (this.clickableViews != null && !this.clickableViews.contains(nativeAdView.getAdBodyView())))) {
                    contentLayout.setBodyView(nativeAdView.getAdBodyView());
                }
                if (!(nativeAdView.getAdActionView() == null || (this.clickableViews != null && !this.clickableViews.contains(nativeAdView.getAdActionView())))) {
                    contentLayout.setCallToActionView(nativeAdView.getAdActionView());
                }
                if (!(nativeAdView.getAdIconView() == null || (this.clickableViews != null && !this.clickableViews.contains(nativeAdView.getAdIconView())) || nativeAdView.getAdIconView().getImageView() == null)) {
                    contentLayout.setLogoView(nativeAdView.getAdIconView().getImageView());
                }
                if (nativeAdView.getAdPrimaryView() != null) {
                    contentLayout.setMediaView(this.mediaView);
                }
                contentLayout.setNativeAd(this.contentAd);
                layoutParams = view.getLayoutParams();
                // Same sizing as the app-install branch: the ternary picks -2 (wrap content) only
                // when there are no layout params.
                contentLayout.addView(view, (layoutParams == null ? 1 : 0) != 0 ? -2 : layoutParams.width, (layoutParams == null ? 1 : 0) != 0 ? -2 : layoutParams.height);
                contentLayout.setVisibility(View.VISIBLE);
                this.contentView = contentLayout;
                return contentLayout;
            }
        } catch (Throwable e) {
        }
        // Reached when kind matches neither ad or building the SDK layout threw, and the host view
        // then gets the base layout.
        return super.wrapInLayout(nativeAdView, context, view);
    }

    @Override
    public final void onDestroyAd() {
    }

    @Override
    public final void release() {
        // Base release runs first. Each ad is then destroyed and nulled, so a second call skips
        // it.
        super.release();
        if (this.appInstallAd != null) {
            // For a video ad that was placed in a layout, the layout's media view is removed and
            // the ad is bound again before destroy.
            if (this.appInstallAd.getVideoController().hasVideoContent() && this.appInstallView != null) {
                this.appInstallView.setMediaView(null);
                this.appInstallView.setNativeAd(this.appInstallAd);
            }
            this.appInstallAd.destroy();
            this.appInstallAd = null;
        }
        if (this.contentAd != null) {
            if (this.contentAd.getVideoController().hasVideoContent() && this.contentView != null) {
                this.contentView.setMediaView(null);
                this.contentView.setNativeAd(contentAd);
            }
            this.contentAd.destroy();
            this.contentAd = null;
        }
        this.appInstallView = null;
        this.contentView = null;
        if (this.clickableViews != null) {
            this.clickableViews.clear();
        }
        this.clickableViews = null;
        this.mediaView = null;
    }


    @Override
    public final void loadResources(int resType, boolean isBanner, LoadCallback callback) {
        // Example: resType 3 with excludedResourceFlag 2 loads 3 & ~2 = 1. With the flag at 0,
        // resType passes through unchanged.
        super.loadResources(resType & ~excludedResourceFlag, isBanner, callback);
    }

    @Override
    public final void bindPrimary(Context context, AcbNativeAdPrimaryView acbNativeAdPrimaryView) {
        // One media view per ad, made lazily with the first context seen and reused across binds.
        if (mediaView == null) {
            mediaView = new NativeMediaView(context);
        }
        // An Android view can have only one parent, so it is detached from an earlier primary view
        // before it is set on the new one.
        ViewParent parent = mediaView.getParent();
        if (parent != null && (parent instanceof ViewGroup)) {
            ((ViewGroup) parent).removeView(mediaView);
        }
        acbNativeAdPrimaryView.setMediaView(mediaView);
    }

    @Override
    public final void registerClickViews(View view, List<View> views) {
        // Copied into a set that replaces any earlier set. Duplicates collapse, and only
        // membership matters to wrapInLayout.
        this.clickableViews = new HashSet<>(views);

    }


    @Override
    public final boolean canShow(NativeAdView nativeAdView) {
        View adTitleView = nativeAdView.getAdTitleView();
        View adBodyView = nativeAdView.getAdBodyView();
        View adActionView = nativeAdView.getAdActionView();
        AcbNativeAdIconView adIconView = nativeAdView.getAdIconView();
        View adCornerView = nativeAdView.getAdCornerView();
        ViewGroup adChoiceView = nativeAdView.getAdChoiceView();
        // False as soon as the corner or choice view is missing, or a slot is missing while the ad
        // has text for it. Content ads check title and body, while app-install ads check title,
        // icon and action.
        if (this.kind == ResourceType.BOTH && this.contentAd != null) {
            // Example: a content ad with a null body passes even when the host has no body view,
            // as long as the corner and choice views exist.
            return !(adCornerView == null || adChoiceView == null || (adTitleView == null && this.contentAd.getHeadline() != null) || (adBodyView == null && this.contentAd.getBody() != null));
        } else if (this.kind != ResourceType.IMAGE || this.appInstallAd == null) {
            // Also reached when the constructor got no ad, so such an ad always reports it cannot
            // show.
            return false;
        } else {
            return !(adCornerView == null || adChoiceView == null || (adTitleView == null && this.appInstallAd.getHeadline() != null) || (adIconView == null && this.appInstallAd.getIcon() != null) || (adActionView == null && this.appInstallAd.getCallToAction() != null));
        }
    }

    @Override
    public final String getBody() {
        CharSequence str = null;
        String stringVal;
        // Same lookup as headline, but for body text.
        if (this.kind == ResourceType.IMAGE && this.appInstallAd != null) {
            str = this.appInstallAd.getBody();
        } else if (this.kind == ResourceType.BOTH && this.contentAd != null) {
            str = this.contentAd.getBody();
        }

        if (str == null) {
            stringVal = "";
        } else {
            stringVal = String.valueOf(str);
        }
        return stringVal;
    }

    @Override
    public final String getTitle() {
        // Returns the headline when it is non-empty; otherwise the headline is read again and that
        // result is returned.
        String str = headline();
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        String headline = headline();
        if (TextUtils.isEmpty(headline)) {
            String[] eventParams = new String[]{"result", "failure"};
        } else {
            String[] eventParams = new String[]{"result", "success"};
        }
        return headline;
    }

    @Override
    public final String getSubTitle() {
        // No subtitle is read from either ad kind, so this is always empty.
        return "";
    }

    @Override
    public final String getIconTitle() {
        // App-install ads use their icon and content ads their logo for the same slot.
        NativeAdBase.Image icon = null;
        if (this.kind == ResourceType.IMAGE && this.appInstallAd != null) {
            icon = this.appInstallAd.getIcon();
        } else if (this.kind == ResourceType.BOTH && this.contentAd != null) {
            icon = this.contentAd.getLogo();
        }
        if (icon == null) {
            return "";
        }
        // Returns the image's URI as a string. A null URI, or an Error thrown while reading it,
        // yields an empty string.
        try {
            Uri uri = icon.getUri();
            if (uri != null) {
                return uri.toString();
            }
        } catch (Error e) {
        }
        return "";

    }

    @Override
    public final String getPrimaryTitle() {
        List<NativeAdBase.Image> list = null;
        if (this.kind == ResourceType.IMAGE && this.appInstallAd != null) {
            list = this.appInstallAd.getImages();
        } else if (this.kind == ResourceType.BOTH && this.contentAd != null) {
            list = this.contentAd.getImages();
        }
        if (list == null || list.isEmpty()) {
            return "";
        }
        // Returns the first image that has a URI. Example: for [null, image without URI, image
        // with URI u], the loop skips two entries and returns u.
        for (NativeAdBase.Image image : list) {
            if (image != null) {
                Uri uri = image.getUri();
                if (uri != null) {
                    return uri.toString();
                }
            }
        }
        return "";
    }

    @Override
    public final String getActionText() {
        CharSequence str = null;
        String stringVal;
        // Call-to-action text of the matching ad, with null turned into an empty string.
        if (this.kind == ResourceType.IMAGE && this.appInstallAd != null) {
            str = this.appInstallAd.getCallToAction();
        } else if (this.kind == ResourceType.BOTH && this.contentAd != null) {
            str = this.contentAd.getCallToAction();
        }
        if (str == null) {
            stringVal = "";
        } else {
            stringVal = String.valueOf(str);
        }
        return stringVal;
    }

    @Override
    public final String getDescription() {
        // No description is read from either ad kind, so this is always empty.
        return "";
    }
}
