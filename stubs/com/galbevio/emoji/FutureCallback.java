// Stand-in for the Google Mobile Ads (Guava-like) FutureCallback of Futures.addCallback.
package com.galbevio.emoji;

public interface FutureCallback<V> {
    void onSuccess(V result);

    void onFailure(Throwable error);
}
