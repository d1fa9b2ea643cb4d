/*
 * Provides static helpers for composing ListenableFuture results and for blocking on a Future with
 * a bounded wait. The composition helpers create a zzbcl result where needed and register listener
 * objects from the zz-named classes on the futures involved. These run on either the caller's
 * executor or zzbcg.zzepp. Both resolve methods wait with a timeout; on any exception they cancel
 * the future, log, report to the exception reporter and return the supplied default.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.ads.zzaac;
import com.google.android.gms.internal.ads.zzaan;
import com.google.android.gms.internal.ads.zzbbr;
import com.google.android.gms.internal.ads.zzbbs;
import com.google.android.gms.internal.ads.zzbbt;
import com.google.android.gms.internal.ads.zzbbu;
import com.google.android.gms.internal.ads.zzbbv;
import com.google.android.gms.internal.ads.zzbbx;
import com.google.android.gms.internal.ads.zzbby;
import com.google.android.gms.internal.ads.zzbca;
import com.google.android.gms.internal.ads.zzbcg;
import com.google.android.gms.internal.ads.zzbcl;
import com.google.android.gms.internal.ads.zzwu;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@AdsComponent public final class Futures {

    public static <V> void addCallback(ListenableFuture<V> future, final FutureCallback<V> callback, Executor executor) {
        future.addListener(new zzbbr(callback, future), executor);
    }

    public static <T> zzbca<T> immediateFuture(T value) {
        return new zzbca<>(value);
    }

    /**
     * Registers a zzbby on target before the zzbbx listener on source, both run on zzbcg.zzepp.
     */
    public static <V> void chain(ListenableFuture<? extends V> source, zzbcl<V> target) {
        propagateCancel(target, source);
        Executor executor = zzbcg.zzepp;
        source.addListener(new zzbbx(target, source), executor);
    }

    public static <V> ListenableFuture<V> withTimeout(ListenableFuture<V> future, long timeout, TimeUnit unit, ScheduledExecutorService scheduler) {
        zzbcl<V> result = new zzbcl<>();
        propagateCancel(result, future);
        // The timeout task is scheduled before chain links future into result, and the zzbbv added
        // afterwards holds that scheduled task.
        ScheduledFuture<?> timeoutFuture = scheduler.schedule(new zzbbu(result), timeout, unit);
        chain(future, result);
        result.addListener(new zzbbv(timeoutFuture), zzbcg.zzepp);
        return result;
    }

    public static <A, B> ListenableFuture<B> transform(ListenableFuture<A> input, TransformFunction<? super A, ? extends B> function, Executor executor) {
        zzbcl<B> result = new zzbcl<>();
        input.addListener(new zzbbt(result, function, input), executor);
        propagateCancel(result, input);
        return result;
    }

    public static <A, B> ListenableFuture<B> transformAsync(ListenableFuture<A> input, AsyncTransformFunction<A, B> function, Executor executor) {
        zzbcl<B> result = new zzbcl<>();
        input.addListener(new zzbbs(result, function, input), executor);
        propagateCancel(result, input);
        return result;
    }

    public static <A, B> void propagateCancel(ListenableFuture<A> from, Future<B> to) {
        from.addListener(new zzbby(from, to), zzbcg.zzepp);
    }

    /**
     * Blocks for at most the millisecond value of flag zzaan.zzctd; with a value of 0, an
     * incomplete future times out at once and defaultValue is returned.
     */
    public static <T> T resolveFuture(Future<T> future, T defaultValue) {
        Exception error;
        try {
            zzaac<Long> timeoutFlag = zzaan.zzctd;
            long timeoutMs = zzwu.zzpz().zzd(timeoutFlag).longValue();
            TimeUnit unit = TimeUnit.MILLISECONDS;
            return future.get(timeoutMs, unit);
        } catch (InterruptedException e) {
            error = e;
            future.cancel(true);
            String msg = "InterruptedException caught while resolving future.";
            AdLogger.warn(msg, error);
            // Catching InterruptedException clears the thread's interrupt status, so it is set
            // again here for callers further up.
            Thread current = Thread.currentThread();
            current.interrupt();
        } catch (Exception e) {
            error = e;
            future.cancel(true);
            AdLogger.error("Error waiting for future.", error);
        }
        // Both catch branches assign error, so every failure path reports before returning
        // defaultValue.
        CoreServices.getExceptionReporter().zzb(error, "Futures.resolveFuture");
        return defaultValue;
    }

    /**
     * Handles failures the same way as resolveFuture but takes a caller-given timeout, and reports
     * under the same "Futures.resolveFuture" tag.
     */
    public static <T> T resolveFutureWithTimeout(Future<T> future, T defaultValue, long timeout, TimeUnit unit) {
        Exception error;
        try {
            return future.get(timeout, unit);
        } catch (InterruptedException e2) {
            error = e2;
            future.cancel(true);
            String msg = "InterruptedException caught while resolving future.";
            AdLogger.warn(msg, error);
            Thread current = Thread.currentThread();
            current.interrupt();
        } catch (Exception e3) {
            error = e3;
            future.cancel(true);
            AdLogger.error("Error waiting for future.", error);
        }
        CoreServices.getExceptionReporter().zzb(error, "Futures.resolveFuture");
        return defaultValue;
    }
}
