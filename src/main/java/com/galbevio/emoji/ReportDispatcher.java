/*
 * Queues report callbacks on GifExecutor and formats and sends single reports. The first
 * getInstance call also initialises ReportConfig and the PaginationKeyEncoder singleton inside the
 * lock, so they run once.
 */
package com.galbevio.emoji;

public final class ReportDispatcher {
    private static volatile ReportDispatcher instance;
    private ReportDispatcher() {
    }
    public synchronized void dispatch(DispatchCallback callback) {
        // A null callback is dropped silently; any other callback is wrapped and queued, so
        // dispatch returns without waiting for it to run.
        if (callback != null) GifExecutor.execute(new DispatchRunner$1(callback));
    }
    public static ReportDispatcher getInstance() {
        if (instance == null) {
            synchronized (ReportDispatcher.class) {
                if (instance == null) {
                    instance = new ReportDispatcher();
                    ReportConfig.init();
                    PaginationKeyEncoder.getInstance();
                }
            }
        }
        return instance;
    }

    public static void report(GifItem gifItem, String str) {
        ReportSender.send(str, ReportFormatter.format(gifItem.params), gifItem.extra);
    }
}
