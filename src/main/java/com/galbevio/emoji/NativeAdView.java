package com.galbevio.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * A native ad's view: the custom layout of an AdStats, inflated, with its asset views found by
 * the ids the AdStats names (icon, title, subtitle, action, image, choice). The icon and image
 * slots get an icon view and a primary view placed inside them.
 */
public class NativeAdView extends FrameLayout {
    private final View contentView;
    private final View titleView;
    private final View subTitleView;
    private final View actionView;
    private final ViewGroup choiceView;
    private AcbNativeAdIconView iconView;
    private AcbNativeAdPrimaryView primaryView;

    public NativeAdView(Context context, AdStats layout) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(layout.kind, this, false);
        addView(contentView);
        titleView = find(layout.second);
        subTitleView = find(layout.third);
        actionView = find(layout.fourth);
        View choice = find(layout.sixth);
        choiceView = choice instanceof ViewGroup ? (ViewGroup) choice : null;
        View icon = find(layout.first);
        if (icon instanceof ViewGroup) {
            iconView = new AcbNativeAdIconView(context);
            ((ViewGroup) icon).addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        View primary = find(layout.fifth);
        if (primary instanceof ViewGroup) {
            primaryView = new AcbNativeAdPrimaryView(context);
            ((ViewGroup) primary).addView(primaryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private View find(int id) {
        return id == 0 ? null : contentView.findViewById(id);
    }

    public final View getContentView() {
        return contentView;
    }

    public final View getAdTitleView() {
        return titleView;
    }

    public final View getAdSubTitleView() {
        return subTitleView;
    }

    /**
     * The layouts have no body slot.
     */
    public final View getAdBodyView() {
        return null;
    }

    public final View getAdActionView() {
        return actionView;
    }

    public final AcbNativeAdIconView getAdIconView() {
        return iconView;
    }

    public final AcbNativeAdPrimaryView getAdPrimaryView() {
        return primaryView;
    }

    public final ViewGroup getAdChoiceView() {
        return choiceView;
    }

    /**
     * The layouts have no corner slot.
     */
    public final View getAdCornerView() {
        return null;
    }
}
