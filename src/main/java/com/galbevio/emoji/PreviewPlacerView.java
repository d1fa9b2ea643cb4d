package com.galbevio.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over the keyboard that key previews are placed in, with the keyboard view's position
 * in the window so previews land over their keys.
 */
public final class PreviewPlacerView extends FrameLayout {
    private final int[] keyboardOrigin = new int[2];
    private int keyboardWidth;
    private int keyboardHeight;

    public PreviewPlacerView(Context context, AttributeSet attrs) {
        super(context);
        setWillNotDraw(true);
        setClipChildren(false);
    }

    public void updateLocation(int[] originCoords, int width, int height) {
        keyboardOrigin[0] = originCoords[0];
        keyboardOrigin[1] = originCoords[1];
        keyboardWidth = width;
        keyboardHeight = height;
    }

    public void setHardwareAcceleratedDrawingEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    /** Drops every preview. */
    public void release() {
        removeAllViews();
    }
}
