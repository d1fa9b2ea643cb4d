/*
 * Reports whether the app may read usage stats by checking its own uid against the usage-stats app
 * op; versions before Lollipop are treated as allowed.
 */
package com.galbevio.emoji;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class UsageAccess {
  public static boolean hasUsageStatsPermission() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return true;
    }
    try {
      PackageManager packageManager = AppContext.getContext().getPackageManager();
      ApplicationInfo applicationInfo =
          packageManager.getApplicationInfo(AppContext.getContext().getPackageName(), 0);
      AppOpsManager appOpsManager =
          (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
      int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid,
          applicationInfo.packageName);
      // Only MODE_ALLOWED counts; any other mode falls through to false.
      if (mode == AppOpsManager.MODE_ALLOWED) {
        return true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Reached if the package manager cannot find the app's own package.
      return false;
    }
    return false;
  }
}
