/*
 * Bound service that hands its own instance to clients through a local binder and does no work
 * itself. Clients set listener on it so that a later result can be delivered through it. Creation
 * and destruction are only logged.
 */
package com.galbevio.emoji;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class RecognitionService extends Service {
    private final IBinder binder = new LocalBinder();

    /**
     * Package-private and not synchronized. RecognitionConnection in ServiceHelper sets it, and
     * ResultConnection reads it to deliver text.
     */
    ResultListener listener;

    @Override public IBinder onBind(Intent unused) {
        return binder;
    }

    @Override public void onCreate() {
        super.onCreate();
        Log.i("ServiceHelper", "#onCreate");
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Log.i("ServiceHelper", "#onDestroy");
    }

    public final class LocalBinder extends Binder {
        final RecognitionService service = RecognitionService.this;
    }

    public static interface ResultListener {
        public void onResult(final String text);
    }
}
