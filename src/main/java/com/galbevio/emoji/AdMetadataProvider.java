/*
 * Declares a single getter that returns a zzbbi value to callers.
 */
package com.galbevio.emoji;

import com.google.android.gms.internal.ads.zzbbi;

public interface AdMetadataProvider {
    zzbbi getAdMetadata();
}
