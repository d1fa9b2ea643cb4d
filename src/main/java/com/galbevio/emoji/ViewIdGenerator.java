/*
 * Hands out a new view id, using View.generateViewId on API 17 and later and an atomic counter on
 * older versions.
 */
package com.galbevio.emoji;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewIdGenerator {

    private static final AtomicInteger counter = new AtomicInteger(1);

    @SuppressLint("NewApi")
    public static int generateId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                final int result = counter.get();
                // Compare-and-set retries if another thread moved the counter; past 0x00FFFFFF the
                // counter wraps to 1, so ids stay positive.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF)
                    newValue = 1;

                if (counter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }
}
