// Stand-in for Google Mobile Ads zzbbr: the listener Futures.addCallback adds; gives the completed
// future's value or failure to the callback.
package com.google.android.gms.internal.ads;

import com.galbevio.emoji.FutureCallback;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class zzbbr<V> implements Runnable {
    private final FutureCallback<V> callback;
    private final Future<V> future;

    public zzbbr(FutureCallback<V> callback, Future<V> future) {
        this.callback = callback;
        this.future = future;
    }

    @Override
    public void run() {
        V value;
        try {
            value = future.get();
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
        } catch (Throwable t) {
            callback.onFailure(t);
            return;
        }
        callback.onSuccess(value);
    }
}
