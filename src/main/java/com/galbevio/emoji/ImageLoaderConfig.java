package com.galbevio.emoji;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

/** Settings of ImageFetcher. The Builder's empty parts are filled in by the caller. */
public final class ImageLoaderConfig {
    final Context context;
    final ImageMemoryCache memoryCache;
    final Executor taskExecutor;
    final Executor cachedTaskExecutor;
    final File diskCache;
    final DefaultNameGenerator fileNameGenerator;
    final DefaultImageDownloader downloader;
    final DefaultImageDecoder decoder;
    final ImageOptions2 displayOptions;

    public ImageLoaderConfig(Builder builder) {
        context = builder.context;
        memoryCache = builder.memoryCache;
        taskExecutor = builder.taskExecutor;
        cachedTaskExecutor = builder.cachedTaskExecutor;
        diskCache = builder.diskCache;
        fileNameGenerator = builder.fileNameGenerator;
        downloader = builder.downloader;
        decoder = builder.decoder;
        displayOptions = builder.displayOptions;
    }

    public static final class Builder {
        public final Context context;
        public ImageMemoryCache memoryCache;
        public int memoryCacheSize;
        public Executor taskExecutor;
        public boolean customExecutor;
        /** Runs the loads whose image is in the disk cache already. */
        public Executor cachedTaskExecutor;
        public boolean customCachedExecutor;
        public int threadPoolSize = 3;
        public int threadPriority = Thread.NORM_PRIORITY - 2;
        public ImageLoaderDefaults.QueueType tasksProcessingType = ImageLoaderDefaults.QueueType.FIFO;
        public File diskCache;
        public DefaultNameGenerator fileNameGenerator;
        public long diskCacheSize;
        public int diskCacheFileCount;
        public boolean denyMultipleSizes;
        public DefaultImageDownloader downloader;
        public DefaultImageDecoder decoder;
        public boolean writeLogs;
        public ImageOptions2 displayOptions;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
