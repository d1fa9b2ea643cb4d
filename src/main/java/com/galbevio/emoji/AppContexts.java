/*
 * Stores the process-wide context, and on the first init call records the app's version code and
 * installs activity lifecycle callbacks. Every activity start posts a session-start task and
 * reloads the ad config. Only the first start in the process remembers the activity and runs
 * primary SDK setup. Every stop posts a session-stop task, passing whether the activity is
 * finishing. getContext returns null until init or setContext has run.
 */
package com.galbevio.emoji;

import android.support.v4.os.TraceCompat;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.ref.SoftReference;

public final class AppContexts
{
	private static Context appContext = null;
	/**
	 * Held softly so the remembered activity can still be collected. Null means no activity has
	 * started yet.
	 */
	private static SoftReference<Activity> currentActivity = null;
	private static boolean initialized = false;

	public static Application getApplication()
	{
		try
		{
			// The cast throws ClassCastException if setContext stored a context that is not an
			// Application. That exception is logged and null is returned.
			return (Application)appContext;
		}
		catch (Throwable e)
		{
			try
			{
				CrashReporter.getInstance().logException(e);
			}
			catch (Throwable ignored) { }
			return null;
		}
	}

	public static void init(final Application application)
	{
		// Repeated calls do nothing, so the callbacks are registered at most once per process.
		if (initialized) {
			return;
		}
		initialized = true;
		appContext = application;
		SharedPreferences sharedPreferences = application.getSharedPreferences(PackageNames.getPackagePrefix(application) + "_ge_launch_info", 0);
		AppVersionTracker.lastVersionCode = sharedPreferences.getInt("acb.ge.app.last_version_code", 0);
		// Example: stored 5 and installed 6 saves 6; installing 4 afterwards keeps 6, so the
		// stored value only grows. lastVersionCode keeps the value read before this update.
		if ((AppVersionTracker.currentVersionCode = AppVersionTracker.getVersionCode(application)) > AppVersionTracker.lastVersionCode) {
			sharedPreferences.edit().putInt("acb.ge.app.last_version_code", AppVersionTracker.currentVersionCode).apply();
		}
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
		{
			public final void onActivityCreated(Activity activity, Bundle bundle) {}

			public final void onActivityDestroyed(Activity activity)
			{
				if (currentActivity != null) {
					if ((currentActivity.get() != null) && (activity == currentActivity.get())) {
						// clear() empties the reference but leaves the field non-null, so the
						// first-start branch below does not run again.
						currentActivity.clear();
					}
				}
			}

			public final void onActivityPaused(Activity activity) {}

			public final void onActivityResumed(Activity activity) {}

			public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

			public final void onActivityStarted(Activity activity)
			{
				ActivityEvents.postActivityStart(activity);

				// True only on the very first start, so SDK setup runs once. A failure there is
				// logged and does not stop the rest of the callback.
				if (currentActivity == null)
				{
					currentActivity = new SoftReference(activity);

					TraceCompat.beginSection("Trace#00" + getClass().getSimpleName());
					try
					{
						AdAdapterManager.initPrimarySdks(application);
					}
					catch (Exception ex)
					{
						try
						{
							CrashReporter.getInstance().logException(ex);
						}
						catch (Throwable ignored) { }
					}
					finally
					{
						TraceCompat.endSection();
					}
				}

                AdsConfig.reloadConfig();
			}

			public final void onActivityStopped(Activity activity)
			{
				// isFinishing is passed in the back-press position, so a finishing activity is
				// reported under that flag.
				ActivityEvents.postActivityStop(activity, activity.isFinishing());
			}
		});
	}

	/**
	 * Runs init with the app's Application if it has not run yet.
	 */
	public static void ensureInitialized() {
		if (!initialized) {
			// Casts the application context from AppContext to Application before calling init.
			init((Application) AppContext.get().getApplicationContext());
		}
	}

	public static void setContext(Context context) {
		appContext = context;
	}
	
	public static Context getContext() {
		return appContext;
	}
}
