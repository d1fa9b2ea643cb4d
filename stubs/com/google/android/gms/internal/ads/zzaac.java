// Stand-in for Google Mobile Ads zzaac (a flag): holds the flag's value. The SDK's own flag values
// come from its build and its server and are not known here, so the stand-in flags have none.
package com.google.android.gms.internal.ads;

public final class zzaac<T> {
    final T value;

    zzaac(T value) {
        this.value = value;
    }
}
