/*
 * Moves activity start and stop notices off the calling thread and onto the shared worker handler.
 * On that thread, each task calls the session content provider with a method name. The provider
 * URI is rebuilt from the stored application context on every call, so AppContexts must hold a
 * context before a posted task runs. The stop task adds one boolean extra, and the start task
 * sends no extras.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityEvents
{
    /**
     * Only the post is synchronized. The provider call runs later on the worker thread, and tasks
     * on that single looper run in the order they were posted, so a start queued before a stop is
     * delivered first.
     */
    public static synchronized void postActivityStart(final Activity activity)
    {
        HandlerHub.InstanceHolder.getInstance().workerHandler.post(new Runnable()
        {
            @Override
            public final void run()
            {
                Logger.infoTagged("CommonSessionUtils", "--------- onActivityStart() start, activity = " + activity + ", thread id = " + Thread.currentThread().getId());
                ContentCaller.call2(SessionUris.buildUri(AppContexts.getContext()), "METHOD_ON_ACTIVITY_START", null);
                Logger.infoTagged("CommonSessionUtils", "--------- onActivityStart() end, activity = " + activity + ", thread id = " + Thread.currentThread().getId());
            }
        });
    }

    public static synchronized void postActivityStop(final Activity activity, final boolean isBackPressed)
    {
        HandlerHub.InstanceHolder.getInstance().workerHandler.post(new Runnable()
        {
            @Override
            public final void run()
            {
                Logger.infoTagged("CommonSessionUtils", "--------- onActivityStop() start, activity = " + activity + ", thread id = " + Thread.currentThread().getId());
                // The flag is the only extra and travels under the key EXTRA_IS_BACK_PRESSED.
                Bundle bundle = new Bundle();
                bundle.putBoolean("EXTRA_IS_BACK_PRESSED", isBackPressed);
                ContentCaller.call2(SessionUris.buildUri(AppContexts.getContext()), "METHOD_ON_ACTIVITY_STOP", bundle);
                Logger.infoTagged("CommonSessionUtils", "--------- onActivityStop() end, activity = " + activity + ", thread id = " + Thread.currentThread().getId());
            }
        });
    }
}
