package com.galbevio.emoji;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Observes the media store for the app (registered on the images content URI).
 */
public class MediaContentObserver extends ContentObserver {
    public MediaContentObserver(Handler handler) {
        super(handler);
    }
}
