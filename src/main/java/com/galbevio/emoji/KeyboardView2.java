/*
 * Builds and runs the keyboard's panel host, function bar and themed background, and reacts to
 * input-method events delivered to imeReceiver. createPanel releases any earlier setup, creates
 * these views, registers imeReceiver for six event names and returns the host; releasePanel undoes
 * all of it. Most other methods work on the keyboardPanels and functionBar fields it sets. After a
 * send, onInputStarted may show an interstitial ad, a Facebook or Instagram guide, or a delayed
 * in-keyboard ad; setFunctionBarState switches the bar into and out of the ad layout. The receiver
 * also shows the smart-reply guide and theme recommendations when the window shows, and clears
 * ads, recommendations and one-hand popups when it hides.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormerio.inputmethod.uimodules.BaseFunctionBar;
import com.tormerio.inputmethod.uimodules.ui.adjustkeyboardsize.AdjustHeightView;
import com.tormerio.inputmethod.uimodules.ui.adjustkeyboardsize.AdjustOneHandModeView;
import com.tormerio.inputmethod.uimodules.ui.emoticon.HSEmoticonActionBar;
import com.tormerio.inputmethod.uimodules.ui.sticker.StickerPanelView;
import com.tormerio.inputmethod.view.KBImageView;

import java.util.Locale;

public final class KeyboardView2 extends WebSearchController implements BaseFunctionBar.OnFunctionBarClickListener, TextStyleBar.StyleListener {

    /**
     * Null before createPanel and after releasePanel. Several methods check for null before using
     * it.
     */
    public KeyboardPanelHost keyboardPanels;
    public BaseFunctionBar functionBar;
    /**
     * Its overlay is switched by setBackgroundVisible. One-hand mode pauses its video, and the two
     * stop methods restart it.
     */
    public MediaBackgroundLayout backgroundView;
    /**
     * Replaced on every showStickerPanel call, and the previous panel is removed from the main
     * container first.
     */
    public StickerPanelView stickerPanel;

    /**
     * Compares the event name against each string it handles. It is registered for all six names
     * in createPanel and unregistered in releasePanel.
     */
    private Receiver imeReceiver = new Receiver() {
        @Override
        public final void onReceive(String s, EventMessage eventMessage) {
            if ("hs.inputmethod.theme.api.THEME_CHANGED".equals(s)) {
                updateSuggestionBar();
            } else if ("hs.inputmethod.framework.api.HIDE_WINDOW".equals(s)) {
                if (oneHandModeState.isMainPopupShowing()) {
                    oneHandModeState.dismissMainPopup();
                    AdjustHeightView.reportSizeChange();
                } else if (oneHandModeState.isSecondaryPopupShowing()) {
                    oneHandModeState.dismissSecondaryPopup();
                    AdjustOneHandModeView.reportSizeChange();
                }

                if (keyboardPanels != null && keyboardPanels.extraPanel != null) {
                    keyboardPanels.extraPanel.dismiss();
                }

                // After the hide, the keyboard page is shown again with an empty customize bar and
                // no ad or theme recommendation views, so the next show starts clean.
                showKeyboardPanel();
                settingsState.count = 0;
                if (keyboardPanels != null) {
                    keyboardPanels.getCustomizeBar().removeAllViews();
                }
                removeAdViews();
                removeRecommendViews();
                SendAdPolicy.reportAndResetSendCount();
            } else if ("hs.inputmethod.framework.api.SHOW_INPUTMETHOD".equals(s)) {
                // The first show time is stored only once, because getKeyboardFirstShowTime
                // returns 0 until this line writes it.
                if (getKeyboardFirstShowTime() == 0L) {
                    PreferenceStore.getInstance().putLong("keyboardFirstShowTime", System.currentTimeMillis());
                }

                onShowKeyboardWindow();
                showThemeRecommend();
                functionBar.updateButtons();
                KeyboardPanelHost panels = keyboardPanels;
                // The smart-reply guide needs the remote flag on, the accessibility service off,
                // and the device language in the remote supported list. MaxCount defaults to 0, so
                // without config the showCount check below never passes.
                boolean guideEnabled = RemoteConfig.getBoolean(false, new String[]{"Application", "SmartReply", "ShowGuide", "Enabled"});
                AccessibilityHub.refresh();
                boolean serviceEnabled = AccessibilityHub.isServiceEnabled();
                boolean languageSupported = RemoteConfig.getStringList("Application", "SmartReply", "SupportedLanguage")
                        .contains(Locale.getDefault().getLanguage());
                if (guideEnabled && !serviceEnabled && languageSupported) {
                    int maxCount = RemoteConfig.getInt(0, new String[]{"Application", "SmartReply", "ShowGuide", "MaxCount"});
                    int showCount = PreferenceStore.getInstance().getInt("smartReplyGuideShowCount", 0);
                    if (showCount < maxCount) {
                        long now = System.currentTimeMillis();
                        EditorInfo editorInfo = KeyboardService.getInstance().getCurrentInputEditorInfo();
                        // only multi-line text fields
                        if (editorInfo != null && (editorInfo.inputType & 0x20001) == 131073) {
                            // The first showing is posted one second later as an alert task. When
                            // the installed versionCode matches
                            // AppContext.firstLaunchInfo.versionCode, it also waits until
                            // NewUserDelayHours have passed since the first keyboard show.
                            if (showCount == 0) {
                                try {
                                    PackageInfo packageInfo = AppContext.get().getPackageManager()
                                            .getPackageInfo(AppContext.get().getPackageName(), 0);
                                    Handler handler;
                                    Runnable task;
                                    if (AppContext.firstLaunchInfo.versionCode == packageInfo.versionCode) {
                                        float delayHours = RemoteConfig.getInt(0,
                                                new String[]{"Application", "SmartReply", "ShowGuide", "NewUserDelayHours"});
                                        // The hour count is turned into milliseconds in float.
                                        // NewUserDelayHours 24 gives 24 * 3600 * 1000 = 86,400,000
                                        // ms, and 0 lets the guide through at once.
                                        if (now - getKeyboardFirstShowTime() >= delayHours * 3600.0F * 1000.0F) {
                                            handler = MainHandler.getInstance().mainHandler;
                                            task = new SmartReplyGuideHelper.ShowGuideAlertTaskA(showCount, now);
                                            handler.postDelayed(task, 1000L);
                                        }
                                    } else {
                                        handler = MainHandler.getInstance().mainHandler;
                                        task = new SmartReplyGuideHelper.ShowGuideAlertTaskB(showCount, now);
                                        handler.postDelayed(task, 1000L);
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Later showings use a guide bar inside the customize bar instead
                                // of the alert. They need IntervalHours since
                                // lastShowSmartReplyGuideTime, so 48 hours is 172,800,000 ms. When
                                // no time is stored, the default 0 makes the elapsed time large
                                // enough to pass.
                                float intervalHours = RemoteConfig.getInt(0,
                                        new String[]{"Application", "SmartReply", "ShowGuide", "IntervalHours"});
                                if (now - PreferenceStore.getInstance().getLong("lastShowSmartReplyGuideTime", 0L)
                                        >= intervalHours * 3600.0F * 1000.0F && panels != null) {
                                    EventLogger2.logEvent("smart_reply_accessibility_guide_bar_show");
                                    View guideBar = View.inflate(AppContext.get(), R.layout.fa, null);
                                    TextView guideText = guideBar.findViewById(R.id.a7g);
                                    // toChars builds the string from a single code point above the
                                    // 16-bit range, which takes two chars, so a plain char cast
                                    // would not work.
                                    String emoji = new String(Character.toChars(128540));
                                    guideText.setText(AppContext.get().getString(R.string.aj2, emoji));
                                    guideBar.findViewById(R.id.de).setOnClickListener(new SmartReplyGuideHelper.GuideBarCloseListener(panels));
                                    View tryItButton = guideBar.findViewById(R.id.ds);
                                    // The try-it button gets a coloured background whose second
                                    // argument is 4 dp converted to pixels for this display.
                                    tryItButton.setBackgroundDrawable(ColorDrawableFactory.create(-533670,
                                            (float) DensityUtils.dpToPx(AppContext.get(), 4.0F)));
                                    tryItButton.setOnClickListener(new SmartReplyGuideHelper.GuideBarTryItListener(panels));
                                    // Any earlier content of the customize bar is removed, so the
                                    // guide bar is its only child.
                                    panels.getCustomizeBar().removeAllViews();
                                    panels.getCustomizeBar().addView(guideBar);
                                    SmartReplyGuideHelper.recordGuideShown(showCount, now);
                                }
                            }
                        }
                    }
                }

                SendAdPolicy.onSendFinished();
                // The text-style button is shown or hidden again on every keyboard show, following
                // BoldItalicConfig.
                if (!BoldItalicConfig.isEnabled()) {
                    functionBar.hideTextStyleButton();
                } else {
                    functionBar.showTextStyleButton();
                    EventLogger2.logEvent("BoldItalic_showed");
                }

                if (TextUtils.equals("com.whatsapp", ImeHelper.getCurrentPackageName())) {
                    EventLogger2.logEvent("Keyboard_opened_whatsapp");
                }
            } else if (!"hs.keyboard.firstTimeOpenToday".equals(s)) {
                if (TextUtils.equals("hs.notification.show_keyboard_window", s)) {
                    onShowKeyboardWindow();
                } else if ("BeforeKeyboardConfigurationChanged".equals(s)) {
                    removeAdViews();
                }
            }

        }
    };

    public Counter settingsState = new Counter();
    public PopupHolder oneHandModeState = new PopupHolder();


    /**
     * Returns 0 until the first SHOW_INPUTMETHOD event stores the time.
     */
    public static long getKeyboardFirstShowTime() {
        return PreferenceStore.getInstance().getLong("keyboardFirstShowTime", 0L);
    }

    /**
     * Puts the function bar back into its normal state before removing the ad or guide view from
     * its container.
     */
    private void removeViewAndCollapse(ViewGroup parent, View child) {
        setFunctionBarState(false);
        parent.removeView(child);
    }

    private static void removeRecommendView(ViewGroup parent, ThemeRecommendView view) {
        parent.removeView(view);
    }

    /**
     * Close handler for the Instagram guide bar. It removes whichever ad or guide view
     * removeAdViews finds.
     */
    private void onCloseViewClick(View view) {
        removeAdViews();
    }

    /**
     * true means an ad or guide is showing: send counting is turned off, the background overlay is
     * shown unless the theme is white, the bar buttons are hidden, and the settings button becomes
     * type 5. In onFunctionBarClick, type 5 calls removeAdViews. false reverses each step and sets
     * type 1.
     */
    private void setFunctionBarState(boolean isActive) {
        SendAdPolicy.setCountingDisabled(isActive);
        if (!WhiteThemeChecker.isWhiteTheme()) {
            setBackgroundVisible(isActive);
        }
        if (functionBar != null) {
            if (isActive) {
                functionBar.hideButtons();
                functionBar.setSettingButtonType(5);
            } else {
                functionBar.getSettingsButton().toggle();
                functionBar.showButtons();
                functionBar.setSettingButtonType(1);
            }
        }
        // The emoji panel is hidden while an ad is showing and made visible again when it is
        // removed.
        KeyboardManager.getInstance().emojiPanel.setVisibility(isActive ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Needs keyboardPanels to be set. initView runs only after the new panel has been added to the
     * container.
     */
    void showStickerPanel() {
        ViewGroup mainContainer = keyboardPanels.getMainContainer();
        if (stickerPanel != null) {
            mainContainer.removeView(stickerPanel);
            stickerPanel = null;
        }
        stickerPanel = (StickerPanelView) LayoutInflater.from(AppContext.get()).inflate(R.layout.ch, null, false);
        // It lies over the keyboard page, so it takes the theme's keyboard background, which the
        // pages shown in place of the keyboard (the emoji panel) have behind them.
        stickerPanel.setBackgroundDrawable(ThemeManager2.getDrawable("keyboard_bg.jpg", ViewState.getPlaceholderDrawable()));
        mainContainer.addView(stickerPanel);
        stickerPanel.initView();
    }

    private static void logInterstitialAdShow() {
        SendAdPolicy.recordAdDisplayed("display_interstitial_ad_count", "success_display_interstitial_ad_last_session_count");
        EditorInfo currentInputEditorInfo = KeyboardService.getInstance().getCurrentInputEditorInfo();
        // An empty package name is logged when no editor is attached.
        EventLogger2.logEvent("keyboard_sent_interstitial_ad_show", "packageName", currentInputEditorInfo != null ? currentInputEditorInfo.packageName : "");
    }

    /**
     * Runs after a delay from onInputStarted, so it checks the session and keyboardPanels again,
     * since either may have changed while it waited.
     */
    private void showAdGuide() {
        if (SessionTracker2.isInSession() && keyboardPanels != null) {
            ((ViewGroup) keyboardPanels.findViewById(R.id.g5)).addView(new AfterSendAdLayout(AppContext.get()));
            SendAdPolicy.recordAdDisplayed("display_ad_count", "success_display_ad_last_session_count");
            setFunctionBarState(true);
            EditorInfo currentInputEditorInfo = KeyboardService.getInstance().getCurrentInputEditorInfo();
            EventLogger2.logEvent("keyboard_sent_ad_show", "packageName", currentInputEditorInfo != null ? currentInputEditorInfo.packageName : "");
        }
    }

    private void showInterstitialAd() {
        // logInterstitialAdShow runs only from the callback passed to loadAd.
        AnalyticsReporter.loadAd("Keyboard_AfterSend_Outside", "", "", false, () -> {
            logInterstitialAdShow();
        });
    }

    @Override
    public final void onFunctionBarClick(View view) {
        // Each id is checked with its own if, not else-if, so one click acts only in the branch
        // whose id matches. Settings button types: 1 opens the settings page, 2 goes back from it,
        // 4 goes back one level, 5 removes the ad, 6 returns to the default panel; other types do
        // nothing.
        if (view.getId() == R.id.mj) {
            MenuBackButton settingsButton = functionBar.getSettingsButton();
            switch (settingsButton.getButtonType()) {
                case 1:
                    settingsButton.toggle();
                    keyboardPanels.openPanel(SettingPanelPage.class, (Bundle) null);
                    functionBar.hideButtons();
                    EventLogger2.logEvent("keyboard_function_button_click");
                    break;
                case 2:
                    settingsButton.toggle();
                    keyboardPanels.goBack();
                    functionBar.showButtons();
                    functionBar.updateButtons();
                    break;
                case 4:
                    keyboardPanels.goBack();
                    // When going back reaches the keyboard panel, the bar gets its normal buttons
                    // and type 1. Otherwise it stays a back button of type 2.
                    if (keyboardPanels.getCurrentPanel() == keyboardPanels.getKeyboardPanel()) {
                        functionBar.setSettingButtonType(1);
                        functionBar.showButtons();
                        break;
                    }
                    functionBar.setSettingButtonType(2);
                    break;
                case 5:
                    removeAdViews();
                    break;
                case 6:
                    showDefaultPanel();
                    break;
                default:
                    break;
            }
        }

        if (view.getId() == R.id.ab3) {
            ((SearchResultPanel) keyboardPanels.getKeyboardPanel()).setState(3);
            keyboardPanels.showWebSearchMode();
        }

        if (view.getId() == R.id.mf) {
            Bundle bundle = new Bundle();
            bundle.putString("From", "Keyboard");
            bundle.putBoolean("home_main_show_themes_tab", true);
            KeyboardSettingsActivity.start(bundle);
            EventLogger2.logEvent("keyboard_cloth_button_click");
        }

        if (view.getId() == R.id.mg) {
            HSEmoticonActionBar.setLastPanelName("facemoji");
            keyboardPanels.showPanel(EmoticonPanel.class);
            // The emoticon panel runs without the suggestion bar. resetBarState(true) or
            // showKeyboardPanel makes it visible again.
            keyboardPanels.setBarVisibility(View.GONE);
        }

        if (view.getId() == R.id.mi) {
            InstaGuideActivity.launch("keyboardIcon");
        }

        if (view.getId() == R.id.mk) {
            EventLogger2.logEvent("keyboard_sticker_entry_clicked");
            KeyboardService.getInstance().openStickerPanel();
        }

    }

    /**
     * Runs when input starts after a send. checkNewDay runs before any should-show check. The
     * interstitial ad is decided on its own. After that, at most one of the Facebook guide, the
     * Instagram guide and the in-keyboard ad is shown, in that order of priority.
     */
    public final void onInputStarted(EditorInfo info) {

        //发送广告相关逻辑
        SendAdPolicy.checkNewDay();
        if (SendAdPolicy.shouldShowInterstitialAd(info.packageName)) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. The delay defaults to 500 ms when remote config has no value.
            new Handler().postDelayed(this::showInterstitialAd,
                    RemoteConfig.getInt(500, new String[]{"Application", "KeyboardSent", "InterstitialAD", "ShowDelayMilliSeconds"}));
        }

        if (SendAdPolicy.shouldShowFacebookGuide(info.packageName)) {
            Intent intent = new Intent(AppContext.get(), AlertDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.get().startActivity(intent);
            SendAdPolicy.recordAdDisplayed("display_facebook_guide_count", "success_display_facebook_guide_last_session_count");
            EventLogger2.logEvent("Keyboard_sent_FacebookHelper_show");
        } else {
            // The Instagram guide needs a hint text, because the policy check is made on the hint
            // as well as the package.
            if (info.hintText != null && SendAdPolicy.shouldShowInstagramGuide(info.packageName, info.hintText.toString())) {
                if (keyboardPanels != null) {
                    ViewGroup guideBar = keyboardPanels.findViewById(R.id.g5);
                    ActionButtonView instagramGuideBar = new ActionButtonView(AppContext.get());
                    instagramGuideBar.setButtonClickListener(this::onCloseViewClick);
                    guideBar.addView(instagramGuideBar);
                    SendAdPolicy.recordAdDisplayed("display_instagram_guide_count", "success_display_instagram_guide_last_session_count");
                    setFunctionBarState(true);
                    EventLogger2.logEvent("keyboard_sent_InstagramHelper_show");
                }
            } else {
                // The in-keyboard ad is scheduled only if at least one ad is available for the
                // express placement.
                if (SendAdPolicy.shouldShowAd(info.packageName) && ChanceNameMapper.getAds("Keyboard_AfterSend_Inside_Express", 1).size() > 0) {
                    new Handler().postDelayed(this::showAdGuide,
                            RemoteConfig.getInt(500, new String[]{"Application", "KeyboardSent", "AD", "ShowDelayMilliSeconds"}));
                }
            }
        }


    }

    /**
     * Puts the function bar back to type 1 with its buttons and default views shown. The bar view
     * group is made visible only when autoDisplayBarView is true, because some callers leave it
     * hidden.
     */
    public final void resetBarState(boolean autoDisplayBarView) {
        if (functionBar != null) {
            functionBar.setSettingButtonType(1);
            functionBar.showButtons();
            functionBar.showDefaultViews();
            if (autoDisplayBarView && keyboardPanels != null) {
                keyboardPanels.setBarVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Releasing first frees any earlier host and bar, and unregisters imeReceiver before it is
     * registered again. Without this, a repeat call would register it twice.
     */
    @Override
    public final View createPanel(View view) {
        releasePanel();
        if (DeviceChecker.isOneHandModeOn()) {
            OneHandModeHelper.restoreOneHandWidth();
        }
        // The current theme is loaded before its background and drawables are read.
        ThemeManager2.getCurrentTheme().ensureLoaded();
        backgroundView = new MediaBackgroundLayout(AppContext.get());
        backgroundView.setTag("BackgroundView");
        backgroundView.setHSBackground(ThemeManager2.getBackground());
        keyboardPanels = new KeyboardPanelHost();
        keyboardPanels.setBackgroundView(backgroundView);
        keyboardPanels.setOneHandMenuView(View.inflate(AppContext.get(),R.layout.gp, null));
        keyboardPanels.setWebHistoryView(WebSearchManager.getInstance().getHistoryView());
        functionBar = (BaseFunctionBar) LayoutInflater.from(AppContext.get()).inflate(R.layout.c1, null);
        functionBar.setTextStyleBarItemClickListener(this);
        if (functionBar != null) {
            keyboardPanels.setBarView(functionBar);
            functionBar.setOnFunctionBarClickListener(this);
            // The bar view group takes the dimension R.dimen.h_ as its height, the same value
            // updateSuggestionBar uses for its tiled background.
            int suggestionBarHeight = AppContext.get().getResources().getDimensionPixelSize(R.dimen.h_);
            ViewGroup.LayoutParams params = keyboardPanels.getBarViewGroup().getLayoutParams();
            params.height = suggestionBarHeight;
            keyboardPanels.getBarViewGroup().setLayoutParams(params);
        }
        updateSuggestionBar();
        EventBus.register("hs.inputmethod.theme.api.THEME_CHANGED", imeReceiver);
        EventBus.register("hs.inputmethod.framework.api.SHOW_INPUTMETHOD", imeReceiver);
        EventBus.register("hs.inputmethod.framework.api.HIDE_WINDOW", imeReceiver);
        EventBus.register("hs.keyboard.firstTimeOpenToday", imeReceiver);
        EventBus.register("hs.notification.show_keyboard_window", imeReceiver);
        EventBus.register("BeforeKeyboardConfigurationChanged", imeReceiver);

        return keyboardPanels;
    }

    /**
     * Finds the bar child tagged TAG_TILED_VIEW, or creates it once at index 0 so it sits behind
     * the other bar children, full width and bar height. Repeat calls, such as on theme change,
     * just replace its drawable and the bottom bar's drawable.
     */
    final void updateSuggestionBar() {
        Context context = AppContext.get();
        if (keyboardPanels != null) {
            KBImageView bottomBar = keyboardPanels.getBarBottomView();
            Drawable barBackgroundDrawable = ThemeManager2.getDrawable("suggestion_bar_bg.png", ViewState.getPlaceholderDrawable());
            int barHeight = context.getResources().getDimensionPixelOffset(R.dimen.h_);
            KBImageView backgroundView = null;
            ViewGroup barViewGroup = keyboardPanels.getBarViewGroup();
            for (int i = 0; i < barViewGroup.getChildCount(); i++) {
                if ("TAG_TILED_VIEW".equals(barViewGroup.getChildAt(i).getTag())) {
                    backgroundView = (KBImageView) barViewGroup.getChildAt(i);
                    break;
                }
            }
            if (backgroundView == null) {
                backgroundView = new KBImageView(context);
                backgroundView.setTag("TAG_TILED_VIEW");
                barViewGroup.addView(backgroundView, 0);
                FrameLayout.LayoutParams backgroundViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, barHeight);
                backgroundViewLayoutParams.gravity = Gravity.CENTER;
                backgroundView.setLayoutParams(backgroundViewLayoutParams);
            }
            backgroundView.setBackgroundDrawable(barBackgroundDrawable);
            bottomBar.setBottomBackgroundDrawable(barBackgroundDrawable);
        }
    }

    public final void setBackgroundVisible(boolean isVisible) {
        if (backgroundView != null) {
            backgroundView.setOverlayVisible(isVisible);
        }
    }

    /**
     * Makes the emoji panel the keyboard panel again and switches to it. keyboardPanels must not
     * be null.
     */
    @Override
    public final void hidePanel() {
        KeyboardManager.getInstance().emojiPanel.setVisibility(View.VISIBLE);
        keyboardPanels.attachKeyboardPanel(SearchResultPanel.class, KeyboardManager.getInstance().emojiPanel);
        keyboardPanels.switchToPanel(SearchResultPanel.class);
    }

    /**
     * Repeat calls find the fields already null and skip them. Both stop methods run, so video is
     * restarted and both one-hand popups are dismissed.
     */
    @Override
    public final void releasePanel() {
        if (keyboardPanels != null) {
            keyboardPanels.release();
            keyboardPanels = null;
        }
        if (functionBar != null) {
            EventBus.unregister(functionBar.receiver);
            functionBar = null;
        }
        stopBackgroundAndOneHand();
        stopBackgroundAndPanel();
        EventBus.unregister(imeReceiver);
    }

    @Override
    public final void onFontSelected() {
        if (functionBar != null) {
            Bundle args = new Bundle();
            args.putInt("SETTING_BUTTON_TYPE", 6);
            if (keyboardPanels != null) {
                keyboardPanels.openPanelWithOptions(FontFunctionPage.class, false, 0, args);
            }
            if (functionBar.getFontStoreButton() != null) {
                functionBar.getFontStoreButton().setVisibility(View.GONE);
            }

            BaseFunctionBar.hideButton(functionBar.getWebSearchButton());
            BaseFunctionBar.hideButton(functionBar.getInsGuideBtn());
            BaseFunctionBar.hideButton(functionBar.extraButton);
        }
    }

    @Override
    public final void onFontDeselected() {
        showDefaultPanel();
    }

    public final void showDefaultPanel() {
        hidePanel();
        resetBarState(true);
    }

    public final void showEmoticonPanel() {
        if (keyboardPanels != null) {
            // If the emoticon panel is already showing, it returns to tab 0 instead of opening
            // again. In both cases the bar is hidden.
            if (keyboardPanels.getCurrentPanel() instanceof EmoticonPanel) {
                ((EmoticonPanel) keyboardPanels.getCurrentPanel()).setCurrentTab(0);
            } else {
                keyboardPanels.showPanel(EmoticonPanel.class);
            }
            keyboardPanels.setBarVisibility(View.GONE);
        }
    }

    public final void showKeyboardPanel() {
        if (keyboardPanels != null) {
            // Attaches the emoji panel as the keyboard panel on first use, then puts it in state 0
            // and shows the bar.
            if (keyboardPanels.getKeyboardPanel() == null) {
                keyboardPanels.attachKeyboardPanel(SearchResultPanel.class, KeyboardManager.getInstance().emojiPanel);
            }
            ((SearchResultPanel) keyboardPanels.getKeyboardPanel()).setState(0);
            keyboardPanels.getBarViewGroup().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses the background video, which the stop methods restart. Nothing more happens if the
     * one-hand popup is already showing or there is no host.
     */
    public final void showOneHandMode() {
        if (backgroundView != null && backgroundView.hasVideo()) {
            backgroundView.pauseVideo();
        }

        PopupHolder popupHolder = this.oneHandModeState;
        KeyboardPanelHost panels = this.keyboardPanels;
        if (!popupHolder.isSecondaryPopupShowing() && panels != null) {
            BasePage currentPanel = panels.getCurrentPanel();
            // A page other than the keyboard panel is closed first. The bar is made visible again
            // only when leaving the emoticon panel, because that panel hid it.
            if (currentPanel != null && !(currentPanel instanceof SearchResultPanel)) {
                boolean isEmoticonPanel = currentPanel instanceof EmoticonPanel;
                this.hidePanel();
                this.resetBarState(isEmoticonPanel);
            }

            AdjustOneHandModeView oneHandView = (AdjustOneHandModeView) View.inflate(AppContext.get(), R.layout.bs, null);
            ViewParent inputAreaParent = KeyboardService.getInstance().getWindow().getWindow()
                    .findViewById(android.R.id.inputArea).getParent();
            // The full-size popup is anchored to the parent of the input area, so it is shown only
            // if that parent exists.
            if (inputAreaParent != null) {
                popupHolder.secondaryPopup = new PopupWindow(oneHandView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupHolder.secondaryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupHolder.secondaryPopup.showAtLocation((View) inputAreaParent, 0, -1, -1);
            }
        }

    }

    /**
     * Restarts the background video and dismisses the main popup. stopBackgroundAndPanel does the
     * same for the secondary popup, and releasePanel calls both.
     */
    public final void stopBackgroundAndOneHand() {
        if (backgroundView != null && backgroundView.hasVideo()) {
            backgroundView.restartVideo();
        }
        oneHandModeState.dismissMainPopup();
    }

    public final void stopBackgroundAndPanel() {
        if (backgroundView != null && backgroundView.hasVideo()) {
            backgroundView.restartVideo();
        }
        oneHandModeState.dismissSecondaryPopup();
    }

    public final void onKeyboardClosed() {
        KeyboardService.getInstance().closeKeyboard();
        if (keyboardPanels != null) {
            keyboardPanels.closePanels();
        }
    }

    /**
     * Hides the background overlay and returns to the default panel. The sticker panel is reopened
     * when the show_sticker_panel_group preference is not empty.
     */
    public final void onShowKeyboardWindow() {
        setBackgroundVisible(false);

        if (keyboardPanels != null) {
            showDefaultPanel();
            if (!TextUtils.isEmpty(PreferenceStore.getInstance().getString("show_sticker_panel_group", ""))) {
                KeyboardService.getInstance().openStickerPanel();
            }
        }

        // The host is refreshed only while the input view is not suppressed.
        if (keyboardPanels != null && !KeyboardService.isInputViewSuppressed()) {
            keyboardPanels.refresh();
        }
    }

    /**
     * Shows at most one theme recommendation: any earlier ones are removed first, and a null pick
     * shows nothing. Needs keyboardPanels to be set.
     */
    public final void showThemeRecommend() {
        if (RecommendThemeHelper.shouldShowRecommend()) {
            ThemeInfo info = RecommendThemeHelper.pickRandomRecommend();
            if (info == null) {
                return;
            }

            removeRecommendViews();

            ViewGroup mainLayoutContainer = keyboardPanels.getMainContainer();
            ThemeRecommendView recommendView = new ThemeRecommendView(AppContext.get(), info);
            // The close listener removes only this view from the container it was added to.
            recommendView.setOnRecommendViewCloseListener(() -> removeRecommendView(mainLayoutContainer, recommendView));
            recommendView.setClickable(true);
            mainLayoutContainer.addView(recommendView);

            EventLogger2.logEvent("keyboard_theme_recommend_alert_show");
        }
    }

    final void removeRecommendViews() {
        ViewGroup mainLayoutContainer = keyboardPanels.getMainContainer();
        // Goes from the last child to the first, so removing a child does not shift the ones still
        // to be checked.
        for (int i = mainLayoutContainer.getChildCount() - 1; i >= 0; i--) {
            View child = mainLayoutContainer.getChildAt(i);
            if (child instanceof ThemeRecommendView) {
                mainLayoutContainer.removeView(child);
            }
        }
    }

    /**
     * Removes at most one view, the last-added AfterSendAdLayout or ActionButtonView, and logs a
     * close event for its kind. If neither is present, nothing is logged and the bar state is left
     * as it is.
     */
    final void removeAdViews() {
        if (keyboardPanels != null) {
            ViewGroup mGuideAlert = keyboardPanels.findViewById(R.id.g5);
            String eventName = null;
            for (int i = mGuideAlert.getChildCount() - 1; i >= 0; i--) {
                View child = mGuideAlert.getChildAt(i);
                if (child instanceof AfterSendAdLayout) {
                    removeViewAndCollapse(mGuideAlert, child);
                    eventName = "keyboard_sent_ad_close";
                    break;
                } else if (child instanceof ActionButtonView) {
                    removeViewAndCollapse(mGuideAlert, child);
                    eventName = "keyboard_sent_instagramguide_close";
                    break;
                }
            }
            if (eventName != null) {
                EventLogger2.logEvent(eventName);
            }
        }
    }
}
