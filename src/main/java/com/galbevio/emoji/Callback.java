/*
 * Callback whose onSuccess must be implemented, while onCancel defaults to doing nothing.
 */
package com.galbevio.emoji;

public abstract class Callback {
    public abstract void onSuccess();

    public void onCancel() {}
}
