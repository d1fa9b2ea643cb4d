/*
 * Forwards fragment visibility hints through an implementation chosen once, in the static
 * initializer, from the running SDK level. Below API 15 the hint is ignored. From API 15 on,
 * setUserVisibleHint is called, and the API 23 and API 24 variants have the same effect.
 */
package com.galbevio.emoji;

import android.app.Fragment;
import android.os.Build;

@Deprecated
public final class FragmentVisibilityHelper {
  interface Impl {
    void setUserVisible(Fragment fragment, boolean visible);
  }

  static class BaseImpl implements FragmentVisibilityHelper.Impl {
    BaseImpl() {
    }

    public void setUserVisible(Fragment fragment, boolean visible) {
    }
  }

  static class Api15Impl extends BaseImpl {
    Api15Impl() {
    }

    public void setUserVisible(Fragment fragment, boolean visible) {
      fragment.setUserVisibleHint(visible);
    }
  }

  static class Api23Impl extends Api15Impl {
    Api23Impl() {
    }
  }

  static final class Api24Impl extends Api23Impl {
    Api24Impl() {
    }

    public final void setUserVisible(Fragment fragment, boolean visible) {
      fragment.setUserVisibleHint(visible);
    }
  }

  static final Impl IMPL;

  @Deprecated
  public static void setMenuHidden(Fragment fragment) {
    fragment.setMenuVisibility(false);
  }

  @Deprecated
  public static void setUserVisible(Fragment fragment, boolean visible) {
    IMPL.setUserVisible(fragment, visible);
  }

  static {
    // The checks run from newest to oldest, so a device on API 24 or above gets Api24Impl even
    // though it also meets the lower thresholds.
    IMPL = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new FragmentVisibilityHelper.Api24Impl() : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new FragmentVisibilityHelper.Api23Impl() : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? new FragmentVisibilityHelper.Api15Impl() : new FragmentVisibilityHelper.BaseImpl())));
  }
}
