/*
 * Measures two-finger gestures from a MotionEvent: the straight-line distance between pointers 0
 * and 1, and their midpoint written into a caller's PointF. Both read pointer indices 0 and 1, so
 * the event needs at least two pointers.
 */
package com.galbevio.emoji;

import android.graphics.PointF;
import android.view.MotionEvent;

public final class MultiTouchUtils  {

    public static float getPointerDistance(MotionEvent motionEvent) {
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        // Pointers at (0, 0) and (3, 4) give 5.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static void getMidPoint(PointF pointOut, MotionEvent motionEvent) {
        float centerX = (motionEvent.getX(0) + motionEvent.getX(1))/2.0f;
        float centerY = (motionEvent.getY(0) + motionEvent.getY(1))/2.0f;
        pointOut.set(centerX, centerY);
    }

}
