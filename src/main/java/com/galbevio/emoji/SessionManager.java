/*
 * Counts started activities and turns that count into session start and end broadcasts sent within
 * the app's own package. The first start from zero registers a home-key receiver and, if no
 * session is active, broadcasts SESSION_START. The last stop unregisters the receiver and ends the
 * session at once after Home or Back. Otherwise it schedules a provider call 10 seconds later,
 * which another start cancels. All state changes run under this object's monitor.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public final class SessionManager
{
	/**
	 * Created lazily from the stored application context, so AppContexts must hold a context
	 * before the first getInstance call.
	 */
	private static SessionManager instance;
	private Context context;
	private HomeKeyReceiver homeKeyReceiver;
	private AdTimer sessionEndTimer;
	private boolean notifyEnabled = true;
	/**
	 * Number of started activities not yet stopped, kept at zero or above.
	 */
	private int activityCount;
	public boolean sessionActive = false;
	/**
	 * Guards notifyEnabled and the sending of broadcasts.
	 */
	private Boolean notifyLock = Boolean.TRUE;

	private SessionManager(Context context)
	{
		this.context = context;
		homeKeyReceiver = new HomeKeyReceiver(context);
		sessionEndTimer = new AdTimer();
	}

	public static synchronized SessionManager getInstance()
	{
		if (instance == null) {
			instance = new SessionManager(AppContexts.getContext());
		}
		return instance;
	}

	private void broadcastAction(String action)
	{
		synchronized (notifyLock)
		{
			if (notifyEnabled)
				try
				{
					// Only the start action is logged by name; any other action is labelled as an
					// end.
					Logger.debugTagged("CommonSessionMgr", "notify session , action: " + (action.equals("net.acb.diverse.session.SESSION_START") ? "ACB_DIVERSE_SESSION_START" : "ACB_DIVERSE_SESSION_END"));
					Intent intent = new Intent(action);
					// Limiting the intent to this package keeps the broadcast inside the app.
					intent.setPackage(context.getPackageName());
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.sendBroadcast(intent);
				}
				catch (Throwable e)
				{
					try
					{
						CrashReporter.getInstance().logException(e);
					}
					catch (Throwable ignored) { }
				}
		}
	}

	private synchronized void endSession2()
	{
		// A second end without a start only logs a warning, so END is broadcast once per session.
		if (!sessionActive)
		{
			Logger.warnTagged("CommonSessionMgr", "endSession(), duplicated session END!");
			return;
		}
		Logger.debugTagged("CommonSessionMgr", "endSession(), start, thread id = " + Thread.currentThread().getId());
		sessionActive = false;
		broadcastAction("net.acb.diverse.session.SESSION_END");
		// Cancels any pending delayed end so it cannot fire after this one.
		sessionEndTimer.cancel();
		Logger.debugTagged("CommonSessionMgr", "endSession(), stop, thread id = " + Thread.currentThread().getId());
	}

	public final synchronized void onActivityStop2(boolean isBackPressed)
	{
		Logger.debugTagged("CommonSessionMgr", "onActivityStop(), start, activity counter = " + activityCount + ", thread id = " + Thread.currentThread().getId());
		// Example: two started activities give a count of 2. The first stop leaves 1 and changes
		// nothing, and the second reaches 0 and runs the block below. An unmatched stop is clamped
		// back to zero and logged.
		activityCount -= 1;
		if (activityCount < 0)
		{
			activityCount = 0;
			Logger.errorTagged("CommonSessionMgr", "ERROR: activity count < 0 !!!");
		}
		if (activityCount == 0)
		{
			HomeKeyReceiver homeKeyReceiver = this.homeKeyReceiver;
			if (homeKeyReceiver.broadcastReceiver != null) {
				try
				{
					// An IllegalArgumentException from unregistering a receiver that was not
					// registered is logged. The field is cleared either way.
					homeKeyReceiver.context.getApplicationContext().unregisterReceiver(homeKeyReceiver.broadcastReceiver);
				}
				catch (IllegalArgumentException ex)
				{
					ex.printStackTrace();
					try
					{
						CrashReporter.getInstance().logException(ex);
					}
					catch (Throwable ignored) { }
				}
				homeKeyReceiver.broadcastReceiver = null;
			}
			// Home or Back ends the session now. Otherwise the app may just be switching
			// activities, so ending waits.
			if ((this.homeKeyReceiver.homeKeyPressed) || (isBackPressed)) {
				endSession2();
			} else {
				try
				{
					// End the session later unless another activity starts first
					Runnable endSessionTask = new Runnable()
					{
						@Override
						public final void run()
						{
							Logger.debugTagged("CommonSessionMgr", "Trigger Session_end from timer");
							ContentCaller.call2(SessionUris.buildUri(AppContexts.getContext()), "METHOD_FORCE_END_SESSION", null);
						}
					};
					// If no activity starts within 10 seconds, the task asks the session provider
					// to force the end.
					sessionEndTimer.schedule(endSessionTask, 10000L);
				}
				catch (Exception ex)
				{
					try
					{
						CrashReporter.getInstance().logException(ex);
					}
					catch (Throwable ignored) { }
				}
			}
		}
		Logger.debugTagged("CommonSessionMgr", "onActivityStop(), end, activityCounter = " + activityCount + ", isHomeKeyPressed = " + this.homeKeyReceiver.homeKeyPressed + ", isBackPressed = " + isBackPressed + ", thread id = " + Thread.currentThread().getId());
	}

	public final synchronized void onActivityStart2()
	{
		Logger.debugTagged("CommonSessionMgr", "onActivityStart(), start, activity = " + null + ", thread id = " + Thread.currentThread().getId());
		try
		{
			// A start within those 10 seconds cancels the pending end, so the session continues
			// without a new START.
			sessionEndTimer.cancel();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			try
			{
				CrashReporter.getInstance().logException(ex);
			}
			catch (Throwable ignored) { }
		}

		// Runs only when coming back from zero activities. It resets the home-key flag,
		// re-registers the receiver, and starts a session unless one is still active.
		if (activityCount == 0)
		{
			HomeKeyReceiver homeKeyReceiver = this.homeKeyReceiver;
			homeKeyReceiver.homeKeyPressed = false;
			if (homeKeyReceiver.broadcastReceiver == null) {
				homeKeyReceiver.broadcastReceiver = new HomeKeyReceiver.Receiver(homeKeyReceiver);
			}
			try
			{
				homeKeyReceiver.context.getApplicationContext().registerReceiver(homeKeyReceiver.broadcastReceiver, homeKeyReceiver.intentFilter);
			}
			catch (Throwable e)
			{
				try
				{
					CrashReporter.getInstance().logException(e);
				}
				catch (Throwable ignored) { }
			}
			Logger.debugTagged("CommonSessionMgr", "onActivityStart(), application goes to front, current time: " + SystemClock.elapsedRealtime() + ", thread id = " + Thread.currentThread().getId());
			if (sessionActive)
			{
				// Reached when returning within the delay: the earlier session is still active, so
				// no second START is sent.
				Logger.warnTagged("CommonSessionMgr", "startSession(), duplicated session START!, thread id = " + Thread.currentThread().getId());
			}
			else
			{
				sessionActive = true;
				Logger.debugTagged("CommonSessionMgr", "startSession(), start, thread id = " + Thread.currentThread().getId());
				broadcastAction("net.acb.diverse.session.SESSION_START");
				Logger.debugTagged("CommonSessionMgr", "startSession(), stop, thread id = " + Thread.currentThread().getId());
			}
		}
		activityCount += 1;
		Logger.debugTagged("CommonSessionMgr", "onActivityStart(), end(), activityCounter = " + activityCount + ", thread id = " + Thread.currentThread().getId());
	}

	public final synchronized void forceEndSession2()
	{
		Logger.debugTagged("CommonSessionMgr", "forceEndSession()");
		// Resets the count and marks the session active so endSession2 always sends END, even if
		// the session had already ended.
		activityCount = 0;
		sessionActive = true;
		endSession2();
	}
}
