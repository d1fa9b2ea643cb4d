// Stand-in for the Google Mobile Ads helper that runs a task on the main thread and waits for its
// result (run at once when already on the main thread).
package com.galbevio.emoji;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class ResultWaiter {
    public static <T> T waitFor(Callable<T> task) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return task.call();
        }
        FutureTask<T> future = new FutureTask<T>(task);
        new Handler(Looper.getMainLooper()).post(future);
        try {
            return future.get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}
