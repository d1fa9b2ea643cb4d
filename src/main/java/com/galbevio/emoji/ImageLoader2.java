package com.galbevio.emoji;

public final class ImageLoader2 {
    private static volatile ImageLoader2 instance;
    public DownloadManager2 resourceLoader;

    /**
     * The resource loader is fetched once, when this singleton is first built.
     */
    private ImageLoader2() {
        // Initialize with resource loader instance
        this.resourceLoader = DownloadManager2.getInstance();
    }

    // Singleton
    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }
}
