package com.galbevio.emoji;

import android.os.Binder;

public final class CallingIdentityRunner {
    // Retries with the calling identity cleared if the first attempt is denied.
    public static <V> V runWithCallingIdentity(ThrowingSupplier<V> supplier) {
        try {
            return supplier.compute();
        } catch (SecurityException e) {
            // The retry runs with the calling identity cleared.
            long token = Binder.clearCallingIdentity();
            try {
                return supplier.compute();
            } finally {
                // Restored in finally, so the caller's identity comes back even if the retry
                // throws.
                Binder.restoreCallingIdentity(token);
            }
        }
    }
}
