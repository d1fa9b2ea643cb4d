/*
 * Adapts a PointF property into a Float property that moves a target along a path. A value from 0
 * to 1 is turned into the point at that fraction of the path's length, and that point is written
 * through the wrapped property.
 */
package com.galbevio.emoji;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

final class PathPointProperty<T>
        extends Property<T, Float> {

    /**
     * Both buffers are reused on every set, so the wrapped property receives the same PointF
     * instance each time and must copy it if it keeps it.
     */
    private final float[] position = new float[2];
    private final PointF point = new PointF();

    private final Property<T, PointF> wrappedProperty;
    private final PathMeasure pathMeasure;
    private final float pathLength;
    private float fraction;

    PathPointProperty(Property<T, PointF> wrappedProperty, Path path) {
        super(Float.class, wrappedProperty.getName());
        this.wrappedProperty = wrappedProperty;

        pathMeasure = new PathMeasure(path, false);
        pathLength = pathMeasure.getLength();
    }

    @Override
    public Float get(T object) {
        // Returns the last fraction set, not a value read from the target.
        return fraction;
    }

    @Override
    public void set(T target, Float value) {
        fraction = value;

        // With value 0.5 on a 200-unit path, this asks for the point at distance 100; PathMeasure
        // clamps distances below 0 or beyond the length.
        pathMeasure.getPosTan(pathLength * value, position, null);

        point.x = position[0];
        point.y = position[1];

        wrappedProperty.set(target, point);
    }

}
