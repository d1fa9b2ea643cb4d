// Stand-in for Google Mobile Ads zzbbt: the listener Futures.transform adds; completes the result
// with the function applied to the input's value, or with the input's failure.
package com.google.android.gms.internal.ads;

import com.galbevio.emoji.TransformFunction;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class zzbbt<A, B> implements Runnable {
    private final zzbcl<B> result;
    private final TransformFunction<? super A, ? extends B> function;
    private final Future<A> input;

    public zzbbt(zzbcl<B> result, TransformFunction<? super A, ? extends B> function, Future<A> input) {
        this.result = result;
        this.function = function;
        this.input = input;
    }

    @Override
    public void run() {
        try {
            result.set(function.apply(input.get()));
        } catch (ExecutionException e) {
            result.setException(e.getCause());
        } catch (CancellationException e) {
            result.cancel(false);
        } catch (Throwable t) {
            result.setException(t);
        }
    }
}
