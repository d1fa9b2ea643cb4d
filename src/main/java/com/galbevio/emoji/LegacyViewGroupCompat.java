package com.galbevio.emoji;

import android.view.ViewGroup;

/** View group helper below API 18. */
final class LegacyViewGroupCompat {

  static void setClipChildren(ViewGroup viewGroup, boolean clipChildren) {
    viewGroup.setClipChildren(clipChildren);
  }
}
