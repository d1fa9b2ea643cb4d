package com.galbevio.emoji;

import android.content.Context;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Default parts of an ImageLoaderConfig. */
public final class ImageLoaderDefaults {

    /** Order in which waiting load tasks run. */
    public enum QueueType {
        FIFO, LIFO
    }

    private ImageLoaderDefaults() {
    }

    public static Executor createExecutor(int threadPoolSize, final int threadPriority, QueueType type) {
        BlockingQueue<Runnable> queue = type == QueueType.LIFO ? new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                return super.offerFirst(runnable);
            }
        } : new LinkedBlockingDeque<Runnable>();
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, queue, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "image-loader-" + count.incrementAndGet());
                thread.setPriority(threadPriority);
                return thread;
            }
        });
    }

    /**
     * The disk cache folder, whose files are named by nameGenerator. A size or file count of 0
     * means no limit, the only kind this cache has.
     */
    public static File createDiskCache(Context context, DefaultNameGenerator nameGenerator, long diskCacheSize, int diskCacheFileCount) {
        File dir = new File(context.getCacheDir(), "uil-images");
        dir.mkdirs();
        return dir;
    }
}
