// Stand-in for the Google Mobile Ads (Guava-like) Function of Futures.transform.
package com.galbevio.emoji;

public interface TransformFunction<A, B> {
    B apply(A input);
}
