// Stand-in for Play services Preconditions.checkNotNull: fails with the given message on null.
package com.galbevio.emoji;

public final class Preconditions {
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
