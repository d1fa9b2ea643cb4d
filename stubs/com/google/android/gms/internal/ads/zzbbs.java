// Stand-in for Google Mobile Ads zzbbs: the listener Futures.transformAsync adds; chains the result
// to the future the function returns for the input's value.
package com.google.android.gms.internal.ads;

import com.galbevio.emoji.AsyncTransformFunction;
import com.galbevio.emoji.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class zzbbs<A, B> implements Runnable {
    private final zzbcl<B> result;
    private final AsyncTransformFunction<A, B> function;
    private final Future<A> input;

    public zzbbs(zzbcl<B> result, AsyncTransformFunction<A, B> function, Future<A> input) {
        this.result = result;
        this.function = function;
        this.input = input;
    }

    @Override
    public void run() {
        try {
            ListenableFuture<B> output = function.apply(input.get());
            output.addListener(new zzbbx<B>(result, output), zzbcg.zzepp);
        } catch (ExecutionException e) {
            result.setException(e.getCause());
        } catch (CancellationException e) {
            result.cancel(false);
        } catch (Throwable t) {
            result.setException(t);
        }
    }
}
