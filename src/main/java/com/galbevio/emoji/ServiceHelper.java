/*
 * Binds RecognitionService to pass recognition results from a requester to a listener.
 * startVoiceRecognition binds with a RecognitionConnection. Once connected, that connection
 * installs a ResultCallback as the service's listener and launches RecognitionActivity in a new
 * task. startRecognition binds with a ResultConnection that hands a given string to whatever
 * listener the service holds, then unbinds. The ResultCallback forwards the text to this helper's
 * listener and unbinds the voice connection.
 */
package com.galbevio.emoji;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class ServiceHelper {

    /**
     * Receives the final text through ResultCallback. It is null when the no-argument constructor
     * is used.
     */
    final FallbackImeController.ResultListener listener;

    public ServiceHelper() {
        this(null);
    }

    public ServiceHelper(final FallbackImeController.ResultListener listener) {
        this.listener = listener;
    }

    public void startRecognition(final Context context, final String result) {
        ResultConnection conn = new ResultConnection(context, result);
        final Intent intent = new Intent(context, RecognitionService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The result is delivered
        // later, in onServiceConnected, not here.
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /** Binds the service with a connection that starts RecognitionActivity; its result reaches listener. */
    public void startVoiceRecognition(final Context context) {
        RecognitionConnection conn = new RecognitionConnection();
        // The callback needs the connection in order to unbind it, so the connection is created
        // first and the callback is assigned to its field.
        conn.listener = new ResultCallback(this, context, conn);
        context.bindService(new Intent(context, RecognitionService.class), conn, Context.BIND_AUTO_CREATE);
    }

    final class RecognitionConnection implements ServiceConnection {

        private final String pendingText;
        RecognitionService.ResultListener listener;

        private RecognitionConnection() {
            this.pendingText = null;
        }

        @Override public void onServiceConnected(ComponentName unused, IBinder binder) {
            final RecognitionService service = ((RecognitionService.LocalBinder) binder).service;
            Log.i("ServiceHelper", "#startRecognition");
            // The listener is set before the activity starts, so a result sent through
            // ResultConnection later finds it in place.
            service.listener = this.listener;
            final Intent intent = new Intent(service, RecognitionActivity.class);
            // An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }

        @Override public void onServiceDisconnected(ComponentName name) {
        }
    }

    final class ResultConnection implements ServiceConnection {
        private final       String  result;
        private final       Context context;

        private ResultConnection(Context _context, String _result) {
            super();
            result = _result;
            context = _context;
        }

        @Override public void onServiceConnected(ComponentName unused, IBinder binder) {
            final RecognitionService service = ((RecognitionService.LocalBinder) binder).service;
            // When no listener is installed the result is dropped, but the binding is still
            // released.
            if (service.listener != null)
                service.listener.onResult(result);
            context.unbindService(this);
        }

        @Override public void onServiceDisconnected(ComponentName unused) {
        }
    }

}
