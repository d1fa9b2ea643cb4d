/*
 * Background task that handles one key event from a video ad view. When the back key is released,
 * it closes the ad through the key listener's owner helper and reports the key as handled.
 */
package com.galbevio.emoji;

import android.view.KeyEvent;
import android.view.View;

final class VideoAdViewBackKeyTask extends BackgroundTask {
  final VideoAdViewKeyListener keyListener;
  final View view;
  final int keyCode;  
  final KeyEvent event;

  VideoAdViewBackKeyTask(VideoAdViewKeyListener keyListener, View view, int keyCode, KeyEvent event) {
    super();
    this.keyListener=keyListener;
    this.view = view;
    this.keyCode = keyCode;
    this.event = event;
  }

  @Override
  public final Object doInBackground() {
    boolean keyPressed = false;
    // Only the release (ACTION_UP) of BACK counts. The press, other keys and a null view return
    // false, so the event passes on.
    if (view != null) {
      if (keyCode == KeyEvent.KEYCODE_BACK
          && event.getAction() == KeyEvent.ACTION_UP) {
        keyPressed = true;
        Logger2.log(new LogRecord("VideoTest", "Back key pressed",
            1, LogLevel.DEBUG));
        keyListener.owner.helper.close();
      }
    }
    return keyPressed;
  }
}
