// Stand-in for the Google Mobile Ads (Guava-like) AsyncFunction of Futures.transformAsync.
package com.galbevio.emoji;

public interface AsyncTransformFunction<A, B> {
    ListenableFuture<B> apply(A input) throws Exception;
}
