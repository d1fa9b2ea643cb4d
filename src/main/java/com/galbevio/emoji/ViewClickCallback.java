/*
 * A callback contract for a view's click and long click, built on BaseCallback.
 */
package com.galbevio.emoji;

import android.view.View;

interface ViewClickCallback extends BaseCallback {

  void onViewClick(View view);

  void onViewLongClick(View view);
}
