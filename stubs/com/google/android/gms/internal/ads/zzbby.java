// Stand-in for Google Mobile Ads zzbby: the listener Futures.propagateCancel adds; cancels the
// other future when this one was cancelled.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Future;

public final class zzbby implements Runnable {
    private final Future<?> from;
    private final Future<?> to;

    public zzbby(Future<?> from, Future<?> to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        if (from.isCancelled()) {
            to.cancel(true);
        }
    }
}
