/*
 * Receives a single bid outcome: a price or an error.
 */
package com.galbevio.emoji;

public interface BidListener {

    void onBidSuccess(final double bidPrice);

    void onBidFailed(final AdError2 error);
}
