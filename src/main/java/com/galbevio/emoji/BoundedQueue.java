package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs image load requests in background, at most maxRunning at a time; the others wait in order.
 * Requests sharing a cache key are cancelled together.
 */
public class BoundedQueue {
    private final int maxRunning;
    private final List<ImageLoadRequest> waiting = new ArrayList<>();
    private final List<ImageLoadRequest> running = new ArrayList<>();

    protected BoundedQueue() {
        this(1);
    }

    public BoundedQueue(int maxRunning) {
        this.maxRunning = maxRunning;
    }

    /**
     * With atFront, the request goes ahead of those already waiting.
     */
    public final synchronized void enqueue(ImageLoadRequest request, boolean atFront) {
        if (atFront) {
            waiting.add(0, request);
        } else {
            waiting.add(request);
        }
        startNext();
    }

    /**
     * Drops the waiting requests with this key and silences the running ones.
     */
    public final synchronized void cancel(String cacheKey) {
        Iterator<ImageLoadRequest> iterator = waiting.iterator();
        while (iterator.hasNext()) {
            if (android.text.TextUtils.equals(iterator.next().cacheKey, cacheKey)) {
                iterator.remove();
            }
        }
        for (ImageLoadRequest request : running) {
            if (android.text.TextUtils.equals(request.cacheKey, cacheKey)) {
                request.listener = null;
            }
        }
    }

    private void startNext() {
        while (running.size() < maxRunning && !waiting.isEmpty()) {
            final ImageLoadRequest request = waiting.remove(0);
            running.add(request);
            PackageNames.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        request.run();
                    } finally {
                        synchronized (BoundedQueue.this) {
                            running.remove(request);
                            startNext();
                        }
                    }
                }
            }, "BoundedQueue");
        }
    }
}
