/*
 * Declares one getter returning a zzbht value; @Keep stops code shrinking from stripping or
 * renaming it.
 */
package com.galbevio.emoji;

import android.support.annotation.Keep;

import com.google.android.gms.internal.ads.zzbht;

@Keep
public interface AdRequestProvider {
    zzbht getAdRequest();
}
