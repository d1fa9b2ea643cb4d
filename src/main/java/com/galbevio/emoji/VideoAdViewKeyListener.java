/*
 * Key listener for a video ad view. It hands each event to VideoAdViewBackKeyTask and returns the
 * task's boolean as the handled flag.
 */
package com.galbevio.emoji;

import android.view.KeyEvent;
import android.view.View;

final class VideoAdViewKeyListener implements View.OnKeyListener {
  final VideoAdViewHelper4 owner;

  VideoAdViewKeyListener(VideoAdViewHelper4 owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    return (Boolean) new VideoAdViewBackKeyTask(this, view, keyCode, event)
        .execute();
  }
}
