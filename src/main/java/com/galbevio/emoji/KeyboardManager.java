/*
 * A process-wide singleton that builds keyboard layouts and shows them in the main keyboard view.
 * init has to run first: it stores the input service, creates the dispatcher with this manager as
 * its listener and wraps the service in a context themed with the current theme. startKeyboardView
 * then builds the layout from that context and asks the dispatcher to load it, and each
 * set...Keyboard callback picks one of the layout's keyboards by a fixed index and hands it to
 * applyKeyboard. onStartInput, run per editor, decides whether emoji font conversion stays enabled
 * in the shared EmojiFontManager state. The double-tap shift timeout is tracked as a pending
 * message 4 on the view's timer handler.
 */
package com.galbevio.emoji;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;

import com.tormerio.inputmethod.keyboard.MainKeyboardView;

/**
 * Switches keyboard layouts for the {@link KeyboardDispatcher} and keeps the keyboard view,
 * theme and input state in sync.
 */
public final class KeyboardManager implements KeyboardDispatcher.KeyboardListener {

  // Input-related singletons
  private static final KeyboardManager INSTANCE = new KeyboardManager();
  /**
   * Loaded with the current subtype's parsed locale and the themed context each time
   * startKeyboardView gets past the dispatcher load.
   */
  public final KeyboardStateHolder inputState = new KeyboardStateHolder();

  /**
   * Set by init; still null before it, which refreshTheme checks before recreating the input view.
   */
  public KeyboardService imeService;
  /**
   * Set by init; startKeyboardView reads the current language's subtype from it.
   */
  private LanguageManager keyboardSettings;
  /**
   * Built by startKeyboardView and indexed by the set...Keyboard callbacks; while null,
   * getCurrentLayoutId returns -1.
   */
  private KeyboardLayout keyboardLayout;

  /**
   * When true, showKeyboardIfHidden makes the keyboard view visible again and clears this flag.
   */
  private boolean keyboardHidden;

  // UI references
  public MainKeyboardView keyboardView;
  public View keyboardContainer;
  public View emojiPanel;
  public Context themedContext;
  public ThemeInfo theme;
  public KeyboardDispatcher dispatcher;

  /**
   * Returns the singleton reference to this class.
   *
   * @return this singleton's reference from the current process
   */
  public static KeyboardManager getInstance() {
    return INSTANCE;
  }

  /**
   * Updates the emoji conversion state for the editor that is starting.
   */
  public static void onStartInput(EditorInfo editor) {
    // Runs before any of the checks below, so the keyboard is shown again even for editors where
    // conversion ends up off.
    INSTANCE.showKeyboardIfHidden();

    // With downloaded fonts, fontSelectedByUser takes the convertEnabled value left over from the
    // previous editor, since it is read before convertEnabled is reset below; without them it is
    // forced to true.
    EmojiFontManager settings = EmojiFontManager.getInstance();
    if (settings.hasDownloadedFonts) settings.fontSelectedByUser = settings.convertEnabled;
    else settings.fontSelectedByUser = true;

    // Conversion starts on and each check below turns it off and returns at once, so the font
    // index refresh at the end only runs for editors that pass every check.
    settings.convertEnabled = true;
    // Conversion stays off for the input types checked below.
    if (!InputTypeChecks.isTextClass(editor.inputType)) {
      settings.convertEnabled = false;
      return;
    } else if (InputTypeChecks.isPasswordType(
        editor.inputType)) {
      settings.convertEnabled = false;
      return;
    }

    // Masking keeps only the variation bits, so for a text password field with inputType 0x81
    // (class 0x01 plus variation 0x80) the check sees 0x80.
    if (InputTypeChecks.isPasswordVariation(editor.inputType
        & InputType.TYPE_MASK_VARIATION)) {
      settings.convertEnabled = false;
      return;
    }

    if (InputTypeChecks.isNoSuggestionsField(editor)) {
      settings.convertEnabled = false;
      return;
    }

    if (InputTypeChecks.isEmailVariation(
        editor.inputType & InputType.TYPE_MASK_VARIATION)) {
      settings.convertEnabled = false;
      return;
    }

    if (InputTypeChecks.isUriVariation(
        editor.inputType & InputType.TYPE_MASK_VARIATION)) {
      settings.convertEnabled = false;
      return;
    }

    // convertEnabled is always true by this point, so in effect this only requires a non-empty
    // selection history before taking the font index from getSelectedFont.
    if (settings.convertEnabled && settings.selectionHistory.size() > 0) {
      settings.selectedFontIndex = EmojiFontManager.getSelectedFont();
    }
  }

  /**
   * Initializes this KeyboardManager for the given input method service.
   *
   * @param imeService the application's base input instance
   */
  public static void init(KeyboardService imeService) {
    PreferenceManager.getDefaultSharedPreferences(imeService);

    KeyboardManager keyboardManager = getInstance();
    keyboardManager.imeService = imeService;
    keyboardManager.keyboardSettings = LanguageManager.getInstance();

    // Initialize references.
    keyboardManager.dispatcher = new KeyboardDispatcher(keyboardManager);
    keyboardManager.theme = ThemeManager2.getCurrentTheme();
    // keyboardType is used as the theme resource, so layouts built later from themedContext
    // resolve their attributes against the current theme.
    keyboardManager.themedContext = new ContextThemeWrapper(keyboardManager.imeService, keyboardManager.theme.keyboardType);
  }

  /**
   * Shows a keyboard in the view, using the global input attributes for container visibility and
   * key previews; keyboardView and keyboardContainer must already be set. Comparing subtype names
   * decides whether the spacebar language fade is restarted and fitted label texts are dropped, so
   * switching between shifted and unshifted keyboards of one subtype keeps both.
   */
  private void applyKeyboard(Keyboard keyboard) {
    InputAttributes params = InputConfigHolder.getInstance().attributes;
    keyboardContainer.setVisibility(params.hideKeyboardContainer ? View.GONE : View.VISIBLE);

    MainKeyboardView view = keyboardView;
    Keyboard oldKeyboard = view.getKeyboard();
    view.setKeyboard(keyboard);
    view.setKeyPreviewPopupEnabled(params.keyPreviewPopupOn, params.keyPreviewPopupDismissDelay);
    view.keyPreviewDrawParams.prepare(params.keyPreviewAnimated,
        params.keyPreviewShowUpStartXScale, params.keyPreviewShowUpStartYScale, params.keyPreviewShowUpDuration,
        params.keyPreviewDismissEndXScale, params.keyPreviewDismissEndYScale, params.keyPreviewDismissDuration);

    // True for the first keyboard shown (no previous one) or when the subtype name differs from
    // the previous keyboard's.
    boolean transition = oldKeyboard == null || !keyboard.id.subtypeName.equals(oldKeyboard.id.subtypeName);

    if (transition) {
      KeyLabelView.clearFittedTexts();
    }

    ObjectAnimator animator = view.languageOnSpacebarAnimator;
    if (animator != null) {
      if (transition) {
        // initialize the spacebar alpha to a fully opaque value
        view.setLanguageOnSpacebarAnimAlpha(255);
        // A running fade is cancelled before starting, so it restarts from the full alpha just set
        // rather than continuing.
        if (animator.isStarted()) {
          animator.cancel();
        }
        animator.start();
      } else if (!animator.isStarted()) {
        // With no subtype change and no fade running, the label snaps straight to its final alpha.
        view.languageOnSpacebarAnimAlpha = view.languageOnSpacebarFinalAlpha;
      }
    }
    // The space key is redrawn in every case because its label alpha may have changed above.
    view.invalidateKey(view.spaceKey);
  }

  @Override
  public void requestUpdatingShiftState(int primaryCode, int repeatCount) {
    dispatcher.onUpdateShiftState(primaryCode, repeatCount);
  }

  public void onCodeInput(int primaryCode, int x, int y) {
    dispatcher.onCodeInput(primaryCode, x, y);
  }

  /**
   * Builds the layout from themedContext, so init must have run; size comes from DeviceChecker and
   * the subtype from the current language. A LoadException is logged and swallowed; keyboardLayout
   * already holds the new layout by then, and if the dispatcher load is what throws, inputState is
   * not reloaded.
   */
  public void startKeyboardView(EditorInfo editor, InputAttributes params, int originX, int originY) {
    KeyboardLayout.Builder emojiKeyboardLoader = new KeyboardLayout.Builder(themedContext, editor);
    Resources res = themedContext.getResources();
    emojiKeyboardLoader.setKeyboardSize(DeviceChecker.getKeyboardWidth(res), DeviceChecker.getKeyboardHeight(res));
    emojiKeyboardLoader.setSubtype(keyboardSettings.currentLanguage.subtype);
    emojiKeyboardLoader.setKeyboardOptions(params.keyboardOptions);
    emojiKeyboardLoader.setLanguageSwitchKeyEnabled(imeService.isLanguageSwitchEnabled());
    keyboardLayout = emojiKeyboardLoader.build();

    try {
      dispatcher.onLoadKeyboard(originX, originY);
      inputState.load(LocaleParser.parse(keyboardSettings.currentLanguage.subtype.getLocale()), themedContext);
    } catch (KeyboardLayout.LoadException e) {
      Log.w("KeyboardManager", "Loading keyboard failed", e);
    }
  }

  /**
   * Reloads the theme when forced or when the selected theme differs from the current one,
   * broadcasts the change and recreates the input view.
   */
  public void refreshTheme(boolean forceChange) {
    // theme is compared against the selected theme but replaced with the current one, and a forced
    // call reloads even when nothing differs.
    if (forceChange || !ThemeManager2.getSelectedTheme().equals(theme)) {
      theme = ThemeManager2.getCurrentTheme();

      // Bitmap and keyboard caches are cleared before theme resources reload and THEME_CHANGED is
      // posted.
      BitmapLoader.clearCache();
      KeyboardLayout.clearKeyboardCache();
      ThemeManager2.reloadThemeResources();
      EventBus.post("hs.inputmethod.theme.api.THEME_CHANGED");

      // Recreate the input view so it picks up the new theme
      if (imeService != null) {
        // themedContext is rebuilt before the input view is recreated, so layouts built by the
        // next startKeyboardView use the new theme.
        themedContext = new ContextThemeWrapper(imeService, theme.keyboardType);
        imeService.setInputView(imeService.onCreateInputView());
        imeService.restartInputView();
      }
    }
  }

  public void resetKeyboardState() {
    // A no-op when there is no keyboard view or it holds no keyboard yet.
    if (getKeyboard() != null) {
      dispatcher.onResetKeyboardState();
    }
  }

  public Keyboard getKeyboard() {
    if (keyboardView != null) {
      return keyboardView.getKeyboard();
    }
    return null;
  }

  @Override
  public void setAlphabetKeyboard() {
    // Each set...Keyboard callback passes a fixed index from 0 to 6 to keyboardLayout.getKeyboard,
    // so startKeyboardView must have built a layout first.
    applyKeyboard(keyboardLayout.getKeyboard(0));
  }

  @Override
  public void setAlphabetManualShiftedKeyboard() {
    applyKeyboard(keyboardLayout.getKeyboard(1));
  }

  @Override
  public void setAlphabetAutomaticShiftedKeyboard() {
    applyKeyboard(keyboardLayout.getKeyboard(2));
  }

  @Override
  public void setAlphabetShiftLockedKeyboard() {
    applyKeyboard(keyboardLayout.getKeyboard(3));
  }

  @Override
  public void setAlphabetShiftLockShiftedKeyboard() {
    applyKeyboard(keyboardLayout.getKeyboard(4));
  }

  @Override
  public void setSymbolsKeyboard() {
    applyKeyboard(keyboardLayout.getKeyboard(5));
  }

  @Override
  public void onEmojiKeyClicked() {
    imeService.showEmoticonPanel();
    Analytics.logEvent2("keyboard_emoji_clicked");
  }

  public void showKeyboardIfHidden() {
    // Only acts while keyboardHidden is set, so repeated calls do nothing.
    if (!keyboardHidden) return;

    keyboardView.setVisibility(View.VISIBLE);
    keyboardHidden = false;
  }

  @Override
  public void setSymbolsShiftedKeyboard() {
    applyKeyboard(keyboardLayout.getKeyboard(6));
  }

  @Override
  public void startDoubleTapShiftKeyTimer() {
    MainKeyboardView mainKeyboardView = this.keyboardView;
    if (mainKeyboardView != null) {
      KeyboardHandler keyboardHandler = mainKeyboardView.timerHandler;
      // Message 4, posted with the system double-tap timeout, marks the window:
      // isInDoubleTapShiftKeyTimeout reports it while pending and cancelDoubleTapShiftKeyTimer
      // removes it.
      keyboardHandler.sendMessageDelayed(
          keyboardHandler.obtainMessage(4),
          ViewConfiguration.getDoubleTapTimeout());
    }
  }

  @Override
  public void cancelDoubleTapShiftKeyTimer() {
    if (keyboardView != null)
      keyboardView.timerHandler.removeMessages(4);
  }

  @Override
  public boolean isInDoubleTapShiftKeyTimeout() {
    MainKeyboardView view = keyboardView;
    // Returns false without a view, otherwise true only while message 4 is still pending.
    return view != null && view.timerHandler.hasMessages(4);
  }

  public void releaseKeyboardView() {
    if (keyboardView != null) {
      // Ongoing touch events are cancelled before the view frees its memory.
      keyboardView.cancelAllOngoingEvents();
      keyboardView.deallocateMemory();
    }
  }

  public int getKeyboardShiftMode() {
    Keyboard keyboard = getKeyboard();
    if (keyboard == null) return 0;
    // Maps the keyboard id mode to a shift mode value: 1 gives 1, 2 gives 5, 3 and 4 give 3,
    // anything else or no keyboard gives 0.
    switch (keyboard.id.mode) {
      case 1:
        return 1;
      case 2:
        return 5;
      case 4:
      case 3:
        return 3;
      default:
        return 0;
    }
  }

  public int getCurrentLayoutId() {
    // Returns -1 until startKeyboardView has built a layout.
    if (keyboardLayout == null) return -1;
    return keyboardLayout.params.layoutId;
  }
}
