/*
 * Shows short status messages and manages three overlay views that are attached to the window
 * manager: a guide-style toast, a lazily built content view and an overlay view. Messages go
 * either to StatusToastActivity or, on older SDKs, to a SelectKeyboardGuideView added directly as
 * a window that is removed five seconds later. One shared instance holds the view references, and
 * a single handler both schedules toast removal and handles the delayed overlay removal.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

public final class ToastManager
{
  private static ToastManager instance;
  public static boolean showing;
  private View contentView;
  private int count = 0;
  private View overlayView;
  private SelectKeyboardGuideView toastView;

  /**
   * A message with what 10 removes the overlay only when no other such message is still queued, so
   * when several are posted only the last one acts.
   */
  private Handler handler = new Handler() {
    public final void handleMessage(Message paramAnonymousMessage)
    {
      if ((paramAnonymousMessage.what != 10) || (ToastManager.this.handler.hasMessages(10))) {
        return;
      }
      ToastManager.this.removeOverlayView();
    }
  };

  /**
   * The instance is created lazily on first call, and access is synchronized.
   */
  public static synchronized ToastManager getInstance() {
    if (instance == null)
      instance = new ToastManager();
    return instance;
  }

  public static WindowManager getWindowManager()
  {
    return (WindowManager)AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
  }

  public static void showDefaultMessage()
  {
    // Fills the formatted resource string with a second resource string and shows it in default
    // mode.
    StatusToastActivity.show(SelectKeyboardGuideView.MODE_DEFAULT, AppContext.getContext().getString(R.string.aei, AppContext.getContext().getString(R.string.c0)));
  }

  /**
   * Checks several Build fields in turn and returns true at the first match. Every field is
   * null-guarded, so a missing value just moves on to the next test.
   */
  private static boolean isMiuiDevice()
  {
    String str = Build.DISPLAY;
    if ((str != null) && (str.toUpperCase().contains("MIUI")))
      return true;
    str = Build.MODEL;
    if ((str != null) && (str.contains("MI-ONE")))
      return true;
    str = Build.DEVICE;
    if ((str != null) && (str.contains("mione")))
      return true;
    str = Build.MANUFACTURER;
    if ((str != null) && (str.equalsIgnoreCase("Xiaomi")))
      return true;
    str = Build.PRODUCT;
    return (str != null) && (str.contains("mione"));
  }

  /**
   * The argument is only logged at the end. The displayed text comes from resources, with a second
   * resource string made bold inside it.
   */
  public final void showBoldMessage(String paramString)
  {
    String str1 = AppContext.getContext().getResources().getString(R.string.qp);
    String[] arrayOfString = new String[1];
    arrayOfString[0] = AppContext.getContext().getResources().getString(R.string.c0);
    String str2 = str1.toLowerCase(Locale.ENGLISH);
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(str1);
    // Mark every case-insensitive occurrence of the highlighted words as bold
    for (int m = 0; m <= 0; m++) {
      String str3 = arrayOfString[m];
      String str4 = str3.toLowerCase(Locale.ENGLISH);
      int i = 0;
      int k = str3.length();
      // The search works on lowercased copies but sets spans on the original text, so offsets line
      // up. For example, for "Open Foo settings" and the word "Foo", indexOf returns 5, the span
      // covers 5 to 8, and the next search starts at 8 and stops on -1.
      while (true) {
        int j = str2.indexOf(str4, i);
        if (j < 0)
          break;
        localSpannableStringBuilder.setSpan(new StyleSpan(1), j, j + k, 18);
        i = j + k;
      }
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      StatusToastActivity.show(SelectKeyboardGuideView.MODE_SELECT_KEYBOARD, localSpannableStringBuilder.toString());
    } else {
      // Any toast still on screen is detached before a new one replaces the field.
      if (this.toastView != null)
        removeToastView();
      this.toastView = new SelectKeyboardGuideView(AppContext.getContext(), SelectKeyboardGuideView.MODE_SELECT_KEYBOARD);
      this.toastView.setDescText(localSpannableStringBuilder);
      WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
      localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      localLayoutParams.format = -3;
      localLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
      localLayoutParams.gravity = 80;
      localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
      View view = this.toastView;
      try {
        if (isMiuiDevice())
          localLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // If the add fails, the retry uses a system alert window type on devices that match the
        // check. A second failure is only logged, and toastView still points to the unattached
        // view.
        getWindowManager().addView(view, localLayoutParams);
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
        // Retry with a window type chosen for the device
        try {
          if (isMiuiDevice())
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
          else
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
          getWindowManager().addView(view, localLayoutParams);
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
      }
      // Clears every pending callback and message, including any queued overlay-removal message
      // and an earlier toast timeout, before the new five-second removal is scheduled.
      this.handler.removeCallbacksAndMessages(null);
      this.handler.postDelayed(new Runnable() {
        public final void run() {
          ToastManager.this.removeToastView();
        }
      }
      , 5000L);
    }
    MessageLogger.log(paramString);
  }

  public final View getContentView()
  {
    // The view is inflated and configured once, then cached. Its window parameters are stored on
    // the view but it is not added here, so a caller has to attach it.
    if (this.contentView == null) {
      this.contentView = View.inflate(AppContext.getContext(), R.layout.gs, null);
      WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
      localLayoutParams.type = WindowTypes.getOverlayType();
      localLayoutParams.format = 1;
      localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
      localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      localLayoutParams.screenOrientation = 1;
      this.contentView.setLayoutParams(localLayoutParams);
      this.contentView.setAnimation(null);
    }
    return this.contentView;
  }

  public final void removeContentView() {
    WindowManager localWindowManager = getWindowManager();
    // The field and the showing flag are cleared only when removal succeeds. On failure both are
    // kept and the error is logged.
    if (this.contentView != null)
      try {
        localWindowManager.removeViewImmediate(this.contentView);
        this.contentView = null;
        showing = false;
        return;
      } catch (Exception localException) {
        localException.printStackTrace();
        return;
      }
  }

  public final void removeOverlayView() {
    if (this.overlayView != null) {
      WindowManager localWindowManager = getWindowManager();
      try {
        localWindowManager.removeViewImmediate(this.overlayView);
        this.overlayView = null;
        showing = false;
        return;
      } catch (Exception localException) {
        localException.printStackTrace();
        return;
      }
    }
  }

  public final void removeToastView()
  {
    // Failures are swallowed and the field is kept, so the next showBoldMessage or timeout tries
    // to remove the same view again.
    if (this.toastView != null)
      try {
        getWindowManager().removeViewImmediate(this.toastView);
        this.toastView = null;
        return;
      } catch (Exception localException) {
      }
  }
}
