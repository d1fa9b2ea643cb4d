/*
 * Maps event names to lists of listeners and hands an event name to every listener registered for
 * it. Dispatch can optionally be forced onto the main thread, with the caller waiting for it to
 * finish. The outer map is guarded by its own monitor and each list by the list's monitor.
 * Dispatch snapshots a list under its lock and calls listeners outside any lock, so a listener may
 * add or remove listeners while it is being called.
 */
package com.galbevio.emoji;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CallbackRegistry
{
	private final HashMap<String, CallbackList> callbacksByEvent = new HashMap<>();

	/**
	 * One event's listeners, kept in insertion order with no duplicates.
	 */
	final class CallbackList 
	{
		private final List<EventListener3> listeners = new ArrayList<>();

		final boolean isEmpty()
		{
			return this.listeners.isEmpty();
		}

		final boolean remove(EventListener3 param)
		{
			synchronized (this)
			{
				return this.listeners.remove(param);
			}
		}

		final void add(EventListener3 param)
		{
			synchronized (this)
			{
				// Null and already-present listeners are ignored, so adding the same listener
				// twice still yields one call per dispatch.
				if ((param != null) && !this.listeners.contains(param))
				{
					this.listeners.add(param);
				}
			}
		}

		final void dispatch(String event)
		{
			EventListener3[] arrayOflistener;
			synchronized (this)
			{
				// Copied under the lock so listeners run without holding it. Changes made during a
				// dispatch affect only the next one.
				arrayOflistener = new EventListener3[this.listeners.size()];
				this.listeners.toArray(arrayOflistener);
			}

			for (EventListener3 eventListener : arrayOflistener) {
				eventListener.onEvent(event);
			}
		}

		private CallbackList()
		{
		}
	}
	/**
	 * Removes the listener from every event and drops any event left with no listeners, so isEmpty
	 * reflects only events that still have someone to call.
	 */
	public final void removeListener(EventListener3 listener)
	{
		synchronized (this.callbacksByEvent)
		{
			for (Iterator<Map.Entry<String, CallbackList>> iterator = this.callbacksByEvent.entrySet().iterator(); iterator.hasNext();)
			{
				CallbackRegistry.CallbackList event = (CallbackList)((Map.Entry<?, ?>)iterator.next()).getValue();

				event.remove(listener);

				if (event.isEmpty()) {
					iterator.remove();
				}
			}
		}
	}
	public final void dispatchEventOnMain(final String str)
	{
		final Runnable runnable = new Runnable()
		{
			@Override
			public final void run()
			{
				dispatchEvent(str, null);
			}
		};
		// On the main thread the dispatch runs inline, since waiting there would block the very
		// thread meant to run it.
		if (Thread.currentThread() == Looper.getMainLooper().getThread())
		{
			runnable.run();
		}
		else
		{
			Object object = new Object();

			// The lock is held from before the post until wait releases it. The main-thread task
			// therefore cannot notify before this thread is waiting, and the wake-up is not lost.
			synchronized (object)
			{
				try
				{
					// Run on the main thread and block until it has finished
					HandlerHub.InstanceHolder.getInstance().mainHandler.post(new Runnable()
					{
						@Override
						public final void run()
						{
							runnable.run();

							synchronized (object)
							{
								object.notify();
							}
						}
					});
					// Blocks this thread until the main thread has run every listener. An
					// interrupt ends the wait and is logged.
					object.wait();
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
			}
		}
	}

	public final void addListener(String event, EventListener3 listener)
	{
		if (listener == null) {
			return;
		}

		synchronized (callbacksByEvent) {
			CallbackList callbackList = callbacksByEvent.get(event);

			if (callbackList == null) {
				callbackList = new CallbackList();
				callbacksByEvent.put(event, callbackList);
			}

			callbackList.add(listener);
		}
	}
	
	public final void dispatchEvent(String event, Payload event2)
	{
		// The payload only goes to the debug log; listeners receive just the event name.
		Logger.debug(event + " " + event2);

		CallbackList callbackList;
		synchronized (callbacksByEvent) {
			callbackList = callbacksByEvent.get(event);
		}

		// Listeners run after the map lock has been released.
		if (callbackList != null)
			callbackList.dispatch(event);
	}

	public final boolean isEmpty()
	{
		synchronized (callbacksByEvent) {
			return callbacksByEvent.isEmpty();
		}
	}
}
