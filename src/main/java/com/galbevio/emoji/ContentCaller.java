/*
 * Calls a method on a content provider through the application's content resolver, retrying while
 * the result is null. Any thrown error is logged and turned into a null result.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public final class ContentCaller
{
    public static Bundle callWithRetry(Context context, Uri contentUri, String method, Bundle extras)
    {
        try
        {
            Bundle result = null;
            // Up to three tries with a 3 ms pause after each null result, then a fourth call whose
            // result is returned as is, null included. Example: null, null, bundle returns the
            // bundle after about 6 ms.
            for (int i = 0; i < 3; i++)
            {
                result = context.getApplicationContext().getContentResolver().call(contentUri, method, null, extras);
                if (result != null) {
                    return result;
                }
                try
                {
                    // An interrupt only cuts this pause short and is logged; the retries continue.
                    Thread.sleep(3L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    try
                    {
                        CrashReporter.getInstance().logException(e);
                    }
                    catch (Throwable ignored) { }
                }
            }
            return context.getApplicationContext().getContentResolver().call(contentUri, method, null, extras);
        }
        catch (Throwable e)
        {
            try
            {
                CrashReporter.getInstance().logException(e);
            }
            catch (Throwable ignored) { }
        }
        return null;
    }

    public static Bundle call2(Uri contentUri, String method, Bundle extras)
    {
        // Uses the stored application context, so it returns null before AppContexts holds one.
        return callWithRetry(AppContexts.getContext(), contentUri, method, extras);
    }
}
