package com.galbevio.emoji;

import android.os.Build;

/**
 * The QueuedWork executor swap applies only where QueuedWork still has its singleThreadExecutor,
 * which is before API 26.
 */
public final class QueuedWorkPatch {
    public static boolean shouldApply() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }
}
