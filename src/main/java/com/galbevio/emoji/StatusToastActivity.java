/*
 * Shows a full-screen overlay that does not take touches, with a guide view pinned to the bottom,
 * and can be started from anywhere through show(). In MODE_DEFAULT it polls every 200 ms until the
 * keyboard is enabled (message 1). In MODE_SELECT_KEYBOARD it polls until the keyboard is the
 * default (message 2). It finishes as soon as the polled condition holds. onDestroy clears pending
 * messages, so polling stops together with the activity.
 */
package com.galbevio.emoji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class StatusToastActivity extends BaseActivity2 {

  /**
   * Message 1 polls the enabled state and message 2 polls the default state. Each message
   * reschedules itself every 200 ms until its condition holds.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          // Pending copies are removed first, so at most one poll of each kind is queued.
          if (handler.hasMessages(1)) {
            handler.removeMessages(1);
          }
          if (InputMethodUtils.isOwnInputMethodEnabled()) {
            handler.removeCallbacks(null);
            finish();
          } else {
            handler.sendEmptyMessageDelayed(1, 200);
          }
          break;
        case 2:
          if (handler.hasMessages(2)) {
            handler.removeMessages(2);
          }
          if (InputMethodUtils.isOwnInputMethodDefault()) {
            handler.removeCallbacks(null);
            finish();
          } else {
            handler.sendEmptyMessageDelayed(2, 200);
          }
          break;
        default:
          break;
      }
    }
  };

  /**
   * The type picks the guide mode and polling kind. The duration is always 5000 here.
   */
  public static void show(int type, String string) {
    Intent intent = new Intent(AppContext.getContext(), StatusToastActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("description", string);
    intent.putExtra("duration", 5000);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    AppContext.getContext().startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.ah);
    RelativeLayout relativeLayout = findViewById(R.id.a1p);
    // A missing extra falls back to MODE_DEFAULT here, while the later branch check falls back to
    // 0 instead.
    int type = getIntent().getIntExtra("type", SelectKeyboardGuideView.MODE_DEFAULT);
    String description = getIntent().getStringExtra("description");
    int duration = getIntent().getIntExtra("duration", 5000);

    Window window = this.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.gravity = Gravity.BOTTOM;
    // FLAG_NOT_TOUCHABLE lets touches pass through to whatever lies behind the overlay.
    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    window.setAttributes(lp);

    SelectKeyboardGuideView guideView = new SelectKeyboardGuideView(AppContext.getContext(), type);
    guideView.setDescText(description);
    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    relativeLayout.addView(guideView, rl);
    rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // Any other type starts no polling, so nothing in this class finishes the activity on its own.
    if (getIntent() != null && getIntent().getIntExtra("type", 0) == SelectKeyboardGuideView.MODE_DEFAULT) {
      handler.sendEmptyMessageDelayed(1, 200);
    } else if (getIntent() != null && getIntent().getIntExtra("type", 0) == SelectKeyboardGuideView.MODE_SELECT_KEYBOARD) {
      handler.sendEmptyMessageDelayed(2, 200);
    }
  }

  @Override
  public void onDestroy() {
    // Removes every queued message so no poll runs on a destroyed activity.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
