// Stand-in for Play services measurement zzsi (PhenotypeFlag): a named flag; subclasses turn a raw
// stored value into the flag's type (zzs).
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class zzsi<T> {
    /** Bumped whenever the flag values change, so cached values are read again. */
    private static final AtomicInteger cacheGeneration = new AtomicInteger();

    private final String name;

    /** Only the name is kept by the stand-in, which reads no flag values. */
    protected zzsi(zzso factory, String name, T defaultValue, Object unused) {
        this.name = name;
    }

    /** Invalidates every flag's cached value. */
    public static void zztq() {
        cacheGeneration.incrementAndGet();
    }

    /** The flag's name. */
    public final String zztr() {
        return name;
    }

    /** Parses a raw value; null when it is not a valid value of the flag's type. */
    public abstract T zzs(Object raw);
}
