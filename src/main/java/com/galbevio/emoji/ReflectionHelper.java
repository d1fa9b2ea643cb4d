/*
 * Reflection tools for reaching hidden platform members. invokeStaticMethod and getFieldValue
 * return null on any exception. makeFinishersAccessible finds the finishers field of
 * android.app.QueuedWork under its SDK-specific name, makes it accessible and clears its final
 * modifier through the runtime's internal access flags. The QueuedWork class and that field are
 * cached in static fields once looked up. Two queue subclasses accept elements without storing
 * them and never return any.
 */
package com.galbevio.emoji;

import android.annotation.SuppressLint;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ReflectionHelper {
    private static Class queuedWorkClass;
    public static Field finishersField;

    /**
     * @param className, 完整的类名
     * @param methodName, 想要调用的静态方法名
     * @return 静态方法的执行结果
     */
    public static Object invokeStaticMethod(String className, String methodName) {
        try {
            Class waClass = Class.forName(className);
            Method method = waClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // The receiver is null because only a static method can be called this way.
            return method.invoke(null);
        } catch (Exception ignored) {

        }
        // Also the result when the method itself returns null or is void, so callers cannot tell
        // failure from a null result.
        return null;
    }

    @SuppressLint("PrivateApi")
    public static void loadQueuedWorkClass() throws ClassNotFoundException {
        if (queuedWorkClass == null) {
            queuedWorkClass = Class.forName("android.app.QueuedWork");
        }
    }

    // Strips the final modifier so the field value can be replaced.
    private static void clearFinalFlag(Field field) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // API 23 and above write Field.accessFlags directly; API 21 and 22 go through the ArtField
        // object. Below 21 nothing changes and the field stays final.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            clearFinalFlagByAccessFlags(field);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clearFinalFlagByArtField(field);
        }

    }

    public static void makeFinishersAccessible() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        loadQueuedWorkClass();
        if (finishersField == null) {
            // The field name depends on the SDK level (see getFinishersFieldName), and this throws
            // if the field is not there.
            finishersField = queuedWorkClass.getDeclaredField(getFinishersFieldName());
            finishersField.setAccessible(true);
            clearFinalFlag(finishersField);
        }
    }

    private static void clearFinalFlagByAccessFlags(Field field) throws IllegalAccessException, NoSuchFieldException {
        Field accessFlagsField = Field.class.getDeclaredField("accessFlags");
        accessFlagsField.setAccessible(true);
        // -17 is ~16 and Modifier.FINAL is 16, so for example modifiers 0x1A (private static
        // final) become 0x0A.
        accessFlagsField.setInt(field, field.getModifiers() & -17);
    }

    private static String getFinishersFieldName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "sFinishers" : "sPendingWorkFinishers";
    }

    static Object getFieldValue(Object target, String fieldName) {
        try {
            // getDeclaredField looks only in the target's own class, not its superclasses. A null
            // target throws inside the try, so null comes back, which makes chained calls safe.
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception ignored) {

        }
        return null;
    }

    private static void clearFinalFlagByArtField(Field field) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // On these API levels the access flags live on a separate java.lang.reflect.ArtField
        // object held by each Field.
        Field artFieldField = Field.class.getDeclaredField("artField");
        artFieldField.setAccessible(true);
        Object artField = artFieldField.get(field);
        Class artFieldClass = Class.forName("java.lang.reflect.ArtField");
        Field accessFlagsField = artFieldClass.getDeclaredField("accessFlags");
        accessFlagsField.setAccessible(true);
        accessFlagsField.set(artField, field.getModifiers() & -17);
    }

    /**
     * add drops the element but reports success, and poll always returns null. No other methods
     * are overridden.
     */
    public static final class NoOpLinkedQueue<E> extends LinkedList<E> {
        private NoOpLinkedQueue() {
        }

        /**
         * The byte parameter is ignored; only this constructor is public.
         */
        public NoOpLinkedQueue(byte unused) {
            this();
        }

        @Override
        public final boolean add(E element) {
            return true;
        }

        @Override
        public final E poll() {
            return null;
        }
    }

    /**
     * Behaves like NoOpLinkedQueue but extends ConcurrentLinkedQueue.
     */
    public static final class NoOpConcurrentQueue<E> extends ConcurrentLinkedQueue<E> {
        private NoOpConcurrentQueue() {
        }

        public NoOpConcurrentQueue(byte unused) {
            this();
        }

        @Override
        public final boolean add(E element) {
            return true;
        }

        @Override
        public final E poll() {
            return null;
        }
    }
}
