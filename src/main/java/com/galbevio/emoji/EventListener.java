/*
 * Declares one callback that receives a zzbif event object from the caller.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.ads.zzbif;

public interface EventListener {
    void onEvent(zzbif zzbif);
}
