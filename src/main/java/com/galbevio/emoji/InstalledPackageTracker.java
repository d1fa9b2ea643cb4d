/*
 * Keeps an in-memory record of installed packages, made of a set of package names for lookups and
 * a list of PackageInfo objects. The private constructor runs once through getInstance. It fills
 * both from PackageManager and registers PackageChangeReceiver, which updates them as packages are
 * added or removed. isInstalled reads only the name set, so it reflects the first snapshot plus
 * the add and remove broadcasts received since.
 */
package com.galbevio.emoji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InstalledPackageTracker {

  private static volatile InstalledPackageTracker instance;
  private Set<String> installedNames = new HashSet();
  private PackageManager packageManager = AppContext.getContext().getPackageManager();
  /**
   * Public and changed by the receiver; it stays null if the first query threw before assignment.
   */
  public List<PackageInfo> installedPackages;
  private List<Object> pendingItems;

  private InstalledPackageTracker() {
    try {
      // Flag 0 asks for basic package information only. Any failure leaves the name set empty, and
      // the tracker still registers for changes.
      this.installedPackages = this.packageManager.getInstalledPackages(0);
      if (this.installedPackages != null && this.installedPackages.size() > 0) {
        Iterator iterator = this.installedPackages.iterator();

        while(iterator.hasNext()) {
          PackageInfo info = (PackageInfo)iterator.next();
          this.installedNames.add(info.packageName);
        }
      }
    } catch (Exception e) {
    }

    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.PACKAGE_ADDED");
    filter.addAction("android.intent.action.PACKAGE_REMOVED");
    // Package broadcasts carry the package name in a package: URI, so the filter needs this data
    // scheme for them to be delivered.
    filter.addDataScheme("package");
    InstalledPackageTracker.PackageChangeReceiver receiver = new InstalledPackageTracker.PackageChangeReceiver();
    // Registered on the app context without a handler, the receiver runs on the main thread, and
    // that is where it changes the set and the list.
    AppContext.getContext().registerReceiver(receiver, filter);
  }

  public static InstalledPackageTracker getInstance() {
    if (instance == null) {
      synchronized(InstalledPackageTracker.class) {
        if (instance == null) {
          instance = new InstalledPackageTracker();
        }
      }
    }

    return instance;
  }

  public final boolean isInstalled(String packageName) {
    return this.installedNames.contains(packageName);
  }

  final class PackageChangeReceiver extends BroadcastReceiver {
    private PackageChangeReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // For a package: URI the scheme-specific part is the bare package name, e.g.
      // package:com.example.app gives com.example.app.
      String pkg = intent.getData().getEncodedSchemeSpecificPart();
      if (pkg == null) {
        return;
      }

      // An app update sends PACKAGE_REMOVED and PACKAGE_ADDED with REPLACING set to true. Both are
      // kept out of the set updates, so the name stays present through the update.
      boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);

      PackageInfo packageInfo;
      if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
        if (replacing) {
          if (pendingItems != null) {
            Iterator iterator = pendingItems.iterator();

            while(iterator.hasNext()) {
              iterator.next();
            }
          }
        } else {
          installedNames.add(pkg);
          // find stays true only while no PackageInfo with this name is in the list, which keeps a
          // repeated broadcast from adding a duplicate entry.
          boolean find = true;

          try {
            Iterator iterator = installedPackages.iterator();

            while(iterator.hasNext()) {
              if (pkg.equals(((PackageInfo)iterator.next()).packageName)) {
                find = false;
                break;
              }
            }

            if (find) {
              // getPackageInfo throws if the package is already gone again. The catch also covers
              // a null list from a failed snapshot, which leaves the name set updated without the
              // list.
              PackageInfo addedInfo = packageManager.getPackageInfo(pkg, 0);
              installedPackages.add(addedInfo);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          if (pendingItems != null) {
            Iterator itemIterator = pendingItems.iterator();

            while(itemIterator.hasNext()) {
              itemIterator.next();
            }
          }

        }
      } else if ("android.intent.action.PACKAGE_REMOVED".equals(action) && !replacing) {
        // The name leaves the set before the list scan, so isInstalled turns false even if the
        // list lookup fails.
        installedNames.remove(pkg);
        packageInfo = null;

        try {
          Iterator iterator = installedPackages.iterator();

          while(iterator.hasNext()) {
            PackageInfo info = (PackageInfo)iterator.next();
            if (pkg.equals(info.packageName)) {
              packageInfo = info;
              break;
            }
          }

          if (packageInfo != null) {
            installedPackages.remove(packageInfo);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        if (pendingItems != null) {
          Iterator itemIterator = pendingItems.iterator();

          while(itemIterator.hasNext()) {
            itemIterator.next();
          }
        }

      }
    }
  }
}
