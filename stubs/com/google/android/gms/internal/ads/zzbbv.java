// Stand-in for Google Mobile Ads zzbbv: cancels the pending timeout task once the result of
// Futures.withTimeout has completed.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Future;

public final class zzbbv implements Runnable {
    private final Future<?> timeoutTask;

    public zzbbv(Future<?> timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void run() {
        timeoutTask.cancel(false);
    }
}
