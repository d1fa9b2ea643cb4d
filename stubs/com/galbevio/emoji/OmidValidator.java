// Stand-in for the IAB Open Measurement SDK 1.2 (its argument and state checks, flattened into this package as
// OmidValidator).
package com.galbevio.emoji;

public final class OmidValidator {
    public static void checkNotEmpty(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkLength(String value, String message) {
        if (value != null && value.length() > 256) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void validateSession(AdSessionImpl adSession) {
        if (adSession.isFinished()) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    public static void validateAdSession(AdSessionImpl adSession) {
        validateSession(adSession);
        if (!adSession.isStarted()) {
            throw new IllegalStateException("AdSession is not started");
        }
    }
}
