/*
 * Bidding source: takes a listener, starts loading, reports a price.
 */
package com.galbevio.emoji;

public interface Bidder {

    void setListener(BidListener listener);

    void load();

    double getBidPrice();
}
