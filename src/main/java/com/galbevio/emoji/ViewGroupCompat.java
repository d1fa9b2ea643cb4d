package com.galbevio.emoji;

import android.os.Build;
import android.view.ViewGroup;

/**
 * Chooses the view group helper for API 18 and later, or the older one below that.
 */
final class ViewGroupCompat {
  /**
   * JELLY_BEAN_MR2 is API 18; the device's runtime version picks the helper.
   */
  static void setClipChildrenCompat(ViewGroup viewGroup, boolean clipChildren) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      ModernViewGroupCompat.setClipChildren(viewGroup, clipChildren);
    } else {
      LegacyViewGroupCompat.setClipChildren(viewGroup, clipChildren);
    }
  }
}
