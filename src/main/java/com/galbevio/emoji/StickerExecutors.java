package com.galbevio.emoji;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The scheduled executor shared by the animated sticker views. */
public final class StickerExecutors {
    private static ScheduledThreadPoolExecutor scheduledExecutor;

    public static synchronized ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(2);
        }
        return scheduledExecutor;
    }
}
