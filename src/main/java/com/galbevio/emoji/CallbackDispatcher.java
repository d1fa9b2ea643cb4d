/*
 * Forwards a result and an error to a callback by posting the call to the Handler of the thread
 * that built the dispatcher.
 */
package com.galbevio.emoji;

import android.os.Handler;

public final class CallbackDispatcher<T> {
    final BiCallback<T, H5GameException> callback;
    private final Handler handler;

    public CallbackDispatcher(BiCallback<T, H5GameException> callback) {
        this.callback = callback;
        // new Handler() binds to the constructing thread's Looper, so that thread must have one;
        // with a null callback no Handler is made and dispatch does nothing.
        this.handler = callback == null ? null : new Handler();
    }

    public final void dispatch(final T result, final H5GameException exception) {
        if (this.callback != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    CallbackDispatcher.this.callback.accept(result, exception);
                }
            });
        }
    }
}
