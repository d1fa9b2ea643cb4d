// Stand-in for Google Mobile Ads zzbbu: the timeout task of Futures.withTimeout; fails the result
// with a TimeoutException unless it has completed already.
package com.google.android.gms.internal.ads;

import java.util.concurrent.TimeoutException;

public final class zzbbu implements Runnable {
    private final zzbcl<?> result;

    public zzbbu(zzbcl<?> result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.setException(new TimeoutException());
    }
}
