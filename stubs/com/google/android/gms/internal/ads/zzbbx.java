// Stand-in for Google Mobile Ads zzbbx: the listener Futures.chain adds; completes the target the
// way the completed source ended.
package com.google.android.gms.internal.ads;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class zzbbx<V> implements Runnable {
    private final zzbcl<V> target;
    private final Future<? extends V> source;

    public zzbbx(zzbcl<V> target, Future<? extends V> source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            target.set(source.get());
        } catch (ExecutionException e) {
            target.setException(e.getCause());
        } catch (CancellationException e) {
            target.cancel(false);
        } catch (Throwable t) {
            target.setException(t);
        }
    }
}
