package com.galbevio.emoji;

/**
 * Settings values of the image cropper.
 */
public final class CropConfig {
    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }

    /**
     * How the crop result is sized against the requested width and height.
     */
    public static final class RequestSizeMode {
        public static final int DEFAULT = 0;
    }
}
