package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images by URI on background threads: memory cache, then disk cache (for http URLs), then
 * the source; decoded images are handed back on the main thread. Also shows images in views with
 * display options (load()).
 */
public final class ImageFetcher {

    interface Callback {
        /** resource is a Bitmap, or an animated Drawable for an animated request. */
        void onLoaded(Object resource);

        void onFailed(Exception e);
    }

    private static ImageFetcher instance;

    private ImageLoaderConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The URI each view waits for; a late result for an older URI is dropped. */
    private final Map<ImageView, String> viewUris = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static synchronized ImageFetcher getInstance() {
        if (instance == null) {
            instance = new ImageFetcher();
        }
        return instance;
    }

    /** Only the first configuration counts. */
    public synchronized void init(ImageLoaderConfig config) {
        if (this.config == null) {
            this.config = config;
        }
    }

    /** The configuration, with defaults when init() was not called. */
    synchronized ImageLoaderConfig config(Context context) {
        if (config == null) {
            ImageLoaderConfig.Builder builder = new ImageLoaderConfig.Builder(context);
            builder.memoryCache = new LruImageCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
            builder.taskExecutor = ImageLoaderDefaults.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.tasksProcessingType);
            builder.cachedTaskExecutor = ImageLoaderDefaults.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.tasksProcessingType);
            builder.fileNameGenerator = new DefaultNameGenerator();
            builder.diskCache = ImageLoaderDefaults.createDiskCache(builder.context, builder.fileNameGenerator, builder.diskCacheSize, builder.diskCacheFileCount);
            builder.downloader = new DefaultImageDownloader(builder.context);
            builder.decoder = new DefaultImageDecoder(builder.writeLogs);
            builder.displayOptions = new ImageOptions2.Builder().build();
            config = new ImageLoaderConfig(builder);
        }
        return config;
    }

    public void clearMemoryCache() {
        ImageLoaderConfig current;
        synchronized (this) {
            current = config;
        }
        if (current != null) {
            current.memoryCache.clearMemory();
        }
    }

    /** Shows the image at uri in target; options null means the configured display options. */
    public void load(final String uri, ImageViewTarget target, ImageOptions2 options, final ImageLoadListener listener) {
        final ImageView view = target.getView();
        ImageLoaderConfig current = config(view.getContext());
        final ImageOptions2 display = options != null ? options : current.displayOptions;
        viewUris.put(view, uri);
        view.setImageDrawable(display.placeholder);
        fetch(view.getContext(), uri, target.getWidth(), target.getHeight(), false, display.cacheable,
                display.cacheable ? current.memoryCache : null, display.scaleType, new Callback() {
            @Override
            public void onLoaded(Object resource) {
                Bitmap bitmap = (Bitmap) resource;
                if (!uri.equals(viewUris.get(view))) {
                    return;
                }
                viewUris.remove(view);
                if (listener != null && listener.onResourceReady(bitmap)) {
                    return;
                }
                Drawable image = new BitmapDrawable(view.getResources(), bitmap);
                if (display.crossFade) {
                    TransitionDrawable fade = new TransitionDrawable(new Drawable[]{
                            display.placeholder != null ? display.placeholder : new ColorDrawable(Color.TRANSPARENT), image});
                    view.setImageDrawable(fade);
                    fade.startTransition(200);
                } else {
                    view.setImageDrawable(image);
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (!uri.equals(viewUris.get(view))) {
                    return;
                }
                viewUris.remove(view);
                if (listener != null) {
                    listener.onLoadFailed(new ImageLoadException("Failed to load " + uri, e));
                }
            }
        });
    }

    /**
     * Decodes uri for width x height (0 = full size); animated asks for an animated GIF where the
     * platform can play it. memoryCache may be null to skip it; a cached image is handed back at
     * once, anything else on the main thread later.
     */
    void fetch(Context context, final String uri, final int width, final int height, final boolean animated, final boolean useDiskCache,
               final ImageMemoryCache memoryCache, final ImageScaleTypes scaleType, final Callback callback) {
        final ImageLoaderConfig current = config(context);
        final String key = ImageCacheKeys.generateKey(uri, width, height);
        Bitmap cached = memoryCache == null ? null : memoryCache.getBitmap(key);
        if (cached != null) {
            callback.onLoaded(cached);
            return;
        }
        final boolean remote = uri.startsWith("http://") || uri.startsWith("https://");
        final File cacheFile = remote && useDiskCache && current.diskCache != null
                ? new File(current.diskCache, current.fileNameGenerator.generate(uri)) : null;
        (remote && (cacheFile == null || !cacheFile.isFile()) ? current.taskExecutor : current.cachedTaskExecutor).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in;
                    if (cacheFile != null) {
                        if (!cacheFile.isFile()) {
                            save(current.downloader.getStream(uri), cacheFile);
                        }
                        in = new FileInputStream(cacheFile);
                    } else {
                        in = current.downloader.getStream(uri);
                    }
                    byte[] data = current.decoder.read(in);
                    Object resource = animated ? current.decoder.decodeAnimated(data) : null;
                    if (resource == null) {
                        Bitmap bitmap = current.decoder.decode(data, width, height, scaleType);
                        if (memoryCache != null) {
                            memoryCache.put(key, bitmap);
                        }
                        resource = bitmap;
                    }
                    final Object loaded = resource;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(loaded);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    ImageLoaderLog.warn("Failed to load " + uri + ": " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                }
            }
        });
    }

    /** Writes the whole stream to a temporary file first, so a broken download is never cached. */
    private static void save(InputStream in, File file) throws IOException {
        File temp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        try (InputStream input = in; OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot write " + file);
        }
    }
}
