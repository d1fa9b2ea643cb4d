package com.galbevio.emoji;

import android.widget.Toast;

/** Short toasts shown from the application context. */
public final class ToastUtil {

  private ToastUtil() {
  }

  public static void show(String text) {
    Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
  }
}
