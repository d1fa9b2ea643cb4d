// Stand-in for Play services measurement zzxj (protobuf-lite UnsafeUtil): object reads and writes
// at a field offset, through sun.misc.Unsafe.
package com.google.android.gms.internal.measurement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class zzxj {
    private static Object unsafe;
    private static Method getObject;
    private static Method putObject;

    private static synchronized void init() throws Exception {
        if (unsafe == null) {
            Class<?> cls = Class.forName("sun.misc.Unsafe");
            Field field = cls.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            getObject = cls.getMethod("getObject", Object.class, long.class);
            putObject = cls.getMethod("putObject", Object.class, long.class, Object.class);
            unsafe = field.get(null);
        }
    }

    /** getObject */
    public static Object zzp(Object target, long offset) {
        try {
            init();
            return getObject.invoke(unsafe, target, offset);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** putObject */
    public static void zza(Object target, long offset, Object value) {
        try {
            init();
            putObject.invoke(unsafe, target, offset, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
