/*
 * Forwards one bid outcome per listener to the handler's thread and logs a bid event for it.
 * setListener must come first: it creates the Handler on the calling thread, and without it both
 * notify methods return at once. Whichever notify runs first on the handler thread delivers its
 * result and clears the listener, so later results are dropped until a new listener is set.
 */
package com.galbevio.emoji;

import android.os.Handler;

import java.util.Map;

/**
 * Delivers bid results to a {@link BidListener} through a {@link Handler} and reports them.
 */
public final class BidDispatcher {

    private Handler handler;
    BidListener listener;

    public final void setListener(BidListener listener) {
        if (handler == null) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, and results arrive on that thread.
            handler = new Handler();
        }

        this.listener = listener;
    }

    public final void notifyBidSuccess(final AdAdapter adapter, final double bidPrice) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                // Checked on the handler thread, where an earlier runnable may already have
                // cleared it.
                if (listener == null) {
                    return;
                }

                listener.onBidSuccess(bidPrice);

                if (null != adapter) {
                    Map<String, String> params = Analytics3.buildAdInfo(adapter.adConfig);
                    params.put("adtype", adapter.adConfig.bidInfo.adTypeName);
                    params.put("bidprice", String.valueOf(bidPrice));
                    // Time since the adapter's startTime, in milliseconds before formatting.
                    params.put("elapsed_time", Analytics3.formatSecondsMedium(System.currentTimeMillis() - adapter.startTime));
                    Analytics3.logEventRepeated("bid_success", params, 1);
                }

                listener = null;
            }
        });
    }

    public final void notifyBidFailed(final AdAdapter adapter, final AdError2 error) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                if (listener == null) {
                    return;
                }

                listener.onBidFailed(error);

                if (null != adapter) {
                    Map<String, String> params = Analytics3.buildAdInfo(adapter.adConfig);
                    params.put("reason", error == null ? "errornull" : AdErrors.describeError(error));
                    params.put("adtype", adapter.adConfig.bidInfo.adTypeName);
                    params.put("elapsed_time", Analytics3.formatSecondsMedium(System.currentTimeMillis() - adapter.startTime));
                    Analytics3.logEventRepeated("bid_failed", params, 1);
                }

                listener = null;
            }
        });
    }
}
