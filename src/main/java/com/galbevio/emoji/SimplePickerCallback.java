/*
 * Supplies empty onCanceled and onFailure, so subclasses only need to implement onImagePicked.
 */
package com.galbevio.emoji;

public abstract class SimplePickerCallback implements EasyImagePicker.PickerCallback {
    @Override
    public void onCanceled(int source) {

    }

    @Override
    public void onFailure() {
    }
}
