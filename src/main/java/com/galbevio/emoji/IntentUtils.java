/*
 * Works out one package name when the class loads, and checks whether any activity on the device
 * can handle a given intent.
 */
package com.galbevio.emoji;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class IntentUtils {

  /**
   * Evaluated once at class initialization; when MESSAGE's packageName equals "current",
   * ImeHelper.getCurrentPackageName() is used instead.
   */
  public static final String[] resolvedValues = {
      ContentType.MESSAGE.packageName.equals("current") ? ImeHelper.getCurrentPackageName()
          : ContentType.MESSAGE.packageName,
  };

  public static boolean isIntentResolvable(Intent intent) {
    // Only activities that match the default category count, and a null list is treated as no
    // match.
    List<ResolveInfo> activities = AppContext.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    if (activities != null) {
      return activities.size() > 0;
    }
    return false;
  }
}
