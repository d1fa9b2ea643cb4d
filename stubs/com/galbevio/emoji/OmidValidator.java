// Stand-in for the IAB Open Measurement SDK 1.2 (its argument checks, flattened into this package as
// OmidValidator).
package com.galbevio.emoji;

public final class OmidValidator {
    public static void checkNotEmpty(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
