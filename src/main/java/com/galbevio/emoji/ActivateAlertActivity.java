/*
 * Shows a dialog, drawn with a see-through window background, that asks the user to turn on this
 * app's keyboard. The action button opens the keyboard settings screen when the input method is
 * not enabled. When it is enabled but not the default, the button closes the dialog and opens the
 * system input method picker after a short delay. Closing the dialog or tapping close finishes the
 * activity. The activateRequested flag ties the picker launch to the later focus callback, which
 * finishes the activity and logs success if the keyboard became the default.
 */
package com.galbevio.emoji;

import android.support.v7.app.AlertDialog;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivateAlertActivity extends BaseActivity2 implements
        DialogInterface.OnDismissListener,
        View.OnClickListener {
  /**
   * Created in onCreate and used by onClick, so a click can only arrive after onCreate has set it.
   */
  private AlertDialog dialog;
  /**
   * Set only when the picker is shown, then read and cleared in onWindowFocusChanged.
   */
  private boolean activateRequested = false;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // When the keyboard is already both enabled and the default, neither branch runs and only
      // the click is logged.
      case R.id.ak: {
        // Open Emoji keyboard.
        if (!InputMethodUtils.isOwnInputMethodEnabled()) {
          Intent intent =
                  new Intent(ActivateAlertActivity.this, KeyboardSettingsActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
          finish();
        } else if (!InputMethodUtils.isOwnInputMethodDefault()) {
          // The dismiss listener is removed first, because onDismiss would otherwise finish the
          // activity before the delayed picker could appear.
          dialog.setOnDismissListener(null);
          dialog.dismiss();
          final InputMethodManager inputMethodManager =
                  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          if (inputMethodManager != null) {
            Handler handler = new Handler();
            // The picker appears 100 ms later, after the dialog is gone. The flag is set at the
            // same moment, so the focus that returns when the picker closes can end the activity.
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                inputMethodManager.showInputMethodPicker();
                activateRequested = true;
                EventLogger2.logEvent("app_keyboard_switch_from_activate_alert_setting_show");
              }
            }, 100L);
            // The toast follows at 300 ms, so it appears after the picker has opened.
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                ToastManager.getInstance().showDefaultMessage();
              }
            }, 300L);
          } else {
            // Without the input method service there is no picker to show, so the activity ends.
            finish();
          }
        }
        EventLogger2.logEvent("keyboard_activate_alert_ouside_app_clicked");
        break;
      }
      case R.id.ry:
        finish();
        EventLogger2.logEvent("keyboard_activate_alert_ouside_app_closed");
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    View view = View.inflate(this, R.layout.dq, null);
    dialog = new AlertDialog.Builder(this).setView(view).create();
    // Alpha 0 hides the dialog window's own background, leaving only the inflated layout visible.
    dialog.getWindow().getDecorView().getBackground().setAlpha(0);
    DialogHelper.showSafely(dialog);
    // From here on, any dismissal of the dialog finishes the activity through onDismiss.
    dialog.setOnDismissListener(this);

    TextView content = view.findViewById(R.id.al);
    content.setText(
            getResources().getString(R.string.av, getResources().getString(R.string.app_name)));
    TextView action = view.findViewById(R.id.ak);
    action.setBackgroundDrawable(
            ColorDrawableFactory.create(getResources().getColor(R.color.p9), DensityUtils.dpToPx(AppContext.getContext(), 5.0f)));
    action.setOnClickListener(this);

    ImageView close = view.findViewById(R.id.ry);
    VectorDrawableCompat drawables =
            VectorDrawableCompat.create(getResources(), R.drawable.ic_close_black_24dp, null);
    // The pressed, focused and activated states draw the icon in translucent black and all other
    // states draw it opaque black. The empty state set matches any state, so it must stay last.
    DrawableCompat.setTintList(drawables, new ColorStateList(
            new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_focused},
                    new int[]{android.R.attr.state_activated},
                    new int[]{}
            },
            new int[]{
                    0x88000000,
                    0x88000000,
                    0x88000000,
                    Color.BLACK,  // non focused color
            }
    ));
    close.setImageDrawable(drawables);
    close.setOnClickListener(this);
    EventLogger2.logEvent("keyboard_activate_alert_ouside_app_show");
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    finish();
    EventLogger2.logEvent("keyboard_activate_alert_ouside_app_closed");
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // The flag keeps unrelated focus changes, such as the first focus after onCreate, from
    // finishing the activity.
    if (hasFocus && activateRequested) {
      activateRequested = false;

      // Has no event callback closing selection dialog.
      if (InputMethodUtils.isOwnInputMethodDefault()) {
        EventLogger2.logEvent("app_keyboard_switch_from_activate_alert_success");
      }

      finish();
    }
  }
}
