package com.galbevio.emoji;

/** Thrown when an item's class has no ItemBinder registered in a MultiTypeAdapter. */
public class BinderNotFoundException extends RuntimeException {

    public BinderNotFoundException(Class<?> type) {
        super("Have you registered " + type.getName() + ".class to the binder in the adapter/pool?");
    }
}
