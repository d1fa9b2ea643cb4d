// Stand-in for Google Mobile Ads zzbcl (a settable ListenableFuture): completed once by set,
// setException or cancel; listeners run on their executors when it completes.
package com.google.android.gms.internal.ads;

import com.galbevio.emoji.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class zzbcl<V> extends FutureTask<V> implements ListenableFuture<V> {
    private final List<Runnable> listeners = new ArrayList<Runnable>();
    private boolean completed;

    public zzbcl() {
        super(new Callable<V>() {
            @Override
            public V call() {
                throw new IllegalStateException("a settable future is never run");
            }
        });
    }

    @Override
    public void set(V value) {
        super.set(value);
    }

    @Override
    public void setException(Throwable error) {
        super.setException(error);
    }

    @Override
    public void addListener(final Runnable listener, final Executor executor) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                executor.execute(listener);
            }
        };
        synchronized (listeners) {
            if (!completed) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    @Override
    protected void done() {
        List<Runnable> toRun;
        synchronized (listeners) {
            completed = true;
            toRun = new ArrayList<Runnable>(listeners);
            listeners.clear();
        }
        for (Runnable task : toRun) {
            task.run();
        }
    }
}
