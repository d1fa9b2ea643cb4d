/*
 * A dialog in the full-width style that cannot be cancelled by touching outside it. When it was
 * built from a non-Activity context, it picks a window type from the API level and the overlay
 * permission before showing. Any exception thrown while showing is printed and swallowed, and the
 * dialog then stays hidden.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

final class FullWidthDialog2 extends Dialog {
  private Context context;

  public FullWidthDialog2(Context context) {
    super(context, R.style.FullWidthDialog);
    setCanceledOnTouchOutside(false);
    this.context=context;
  }

  @Override
  public final void show() {
    try{
      Window window = getWindow();
      // Only a dialog built from a non-Activity context needs an explicit window type, because it
      // has no activity window to attach to.
      if (!(context instanceof Activity)&&null!=window){
        // On API 23+ without the overlay permission it uses TYPE_TOAST, on API 26+ with the
        // permission TYPE_APPLICATION_OVERLAY, and otherwise TYPE_SYSTEM_ERROR, which covers every
        // level below 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(AppContext.get())) {
          window.setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
          window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
      }
      // Reapplies the current attribute width and height. A null window throws here, and the catch
      // below turns that into a printed trace.
      window.setLayout(window.getAttributes().width,window.getAttributes().height);
      super.show();
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
