/*
 * Describes an app by name, package, class and URL, and uses PackageManager to check whether a
 * package is installed.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfo {
  /**
   * appName is looked up as a package name. NameNotFoundException means it is not installed.
   */
  public static boolean isInstalled(String appName, Context context) {
    PackageManager pm = context.getPackageManager();
    boolean installed = false;
    try {
      pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
      installed = true;
    } catch (PackageManager.NameNotFoundException e) {
      installed = false;
    }
    return installed;
  }

  public String appName;
  public String packageName;
  public String className;
  public String appUrl;

  public final String toString() {
    // Labels follow values with no separator, so the output runs together, e.g. "App Name : XApp
    // URL : ...".
    return new StringBuffer().append("App Name : ").append(appName)
        .append("App URL : ").append(appUrl).append("App Package : ")
        .append(packageName).append("App Class : ").append(className)
        .toString();
  }
}
