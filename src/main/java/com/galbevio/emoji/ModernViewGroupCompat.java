package com.galbevio.emoji;

import android.view.ViewGroup;

/** View group helper from API 18. */
final class ModernViewGroupCompat {

  static void setClipChildren(ViewGroup viewGroup, boolean clipChildren) {
    viewGroup.setClipChildren(clipChildren);
  }
}
