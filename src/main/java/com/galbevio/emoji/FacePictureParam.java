package com.galbevio.emoji;

/**
 * Holder for a picture's size plus translation, scale and skew values. toString lists every field,
 * so a new field must be added there too.
 */
public final class FacePictureParam
{
    public int width;

    public int height;

    public float translateX;

    public float translateY;

    public float scaleX;

    public float scaleY;

    public float skewX;

    public float skewY;

    @Override
    public final String toString() {
        return "FacePictureParam{" +
                "width=" + width +
                ", height=" + height +
                ", translateX=" + translateX +
                ", translateY=" + translateY +
                ", scaleX=" + scaleX +
                ", scaleY=" + scaleY +
                ", skewX=" + skewX +
                ", skewY=" + skewY +
                '}';
    }
}
