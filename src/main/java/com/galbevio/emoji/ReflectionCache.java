/*
 * Keeps process-wide maps from string keys to reflection lookups, so each class or method is
 * resolved once and later requests are served from the map. Classes are keyed by name, and methods
 * by class name, method name and parameter types joined with "#". A failed lookup throws before
 * anything is stored, so it is tried again on the next call.
 */
package com.galbevio.emoji;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to handle the cache for classes, fields, methods
 */
public final class ReflectionCache {
    private static final Map<String, Class<?>> classCache = new HashMap<>();
    private static final Map<String, Constructor<?>> constructorCache = new HashMap<>();
    private static final Map<String, Method> methodCache = new HashMap<>();
    private static final Map<String, Field> fieldCache = new HashMap<>();

    /**
     * Gets the class with the given name.
     * If not cached, the class will be loaded with {@link Class#forName(String)}
     */
    public static Class<?> loadClass(final String className) throws ClassNotFoundException {
        Class<?> theClass = classCache.get(className);

        if (theClass == null) {
            theClass = Class.forName(className);
            classCache.put(className, theClass);
        }

        return theClass;
    }

    /**
     * Key example: String.indexOf(String, int) gives "java.lang.String#indexOf#[class
     * java.lang.String, int]", since deepToString prints each Class with its toString.
     * getDeclaredMethod finds only methods declared on theClass itself, private ones included, and
     * not inherited ones.
     */
    public static Method getMethod(final Class<?> theClass, final String methodName, final Class<?>... parameterTypes)
            throws NoSuchMethodException {
        StringBuilder keyBuilder = new StringBuilder();

        keyBuilder.append(theClass.getName()).append('#').append(methodName).append('#')
                .append(Arrays.deepToString(parameterTypes));

        String key = keyBuilder.toString();
        Method method = methodCache.get(key);

        if (method == null) {
            method = theClass.getDeclaredMethod(methodName, parameterTypes);
            methodCache.put(key, method);
        }

        return method;
    }
}
