/*
 * Generic interface that returns a service binder of type T and offers a connection check.
 */
package com.galbevio.emoji;

import android.os.IInterface;

public interface ConnectableService<T extends IInterface> {

    public T getService();
    public void checkConnected();
}
