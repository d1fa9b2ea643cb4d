package com.galbevio.emoji;

/**
 * Finds the key under a touch: the key that contains the point, else the nearest one within the
 * hysteresis distance.
 */
public final class KeyDetector {
    private final int hysteresisDistanceSquared;
    private final int hysteresisDistanceForSlidingModifierSquared;
    private Keyboard keyboard;
    private int correctionX;
    private int correctionY;

    public KeyDetector(float keyHysteresisDistance, float keyHysteresisDistanceForSlidingModifier) {
        hysteresisDistanceSquared = (int) (keyHysteresisDistance * keyHysteresisDistance);
        hysteresisDistanceForSlidingModifierSquared = (int) (keyHysteresisDistanceForSlidingModifier
                * keyHysteresisDistanceForSlidingModifier);
    }

    /** The corrections are added to touch coordinates to make them keyboard coordinates. */
    public void setKeyboard(Keyboard keyboard, float correctionX, float correctionY) {
        this.keyboard = keyboard;
        this.correctionX = (int) correctionX;
        this.correctionY = (int) correctionY;
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public Key getKey(int x, int y) {
        if (keyboard == null) {
            return null;
        }
        int touchX = x + correctionX;
        int touchY = y + correctionY;
        Key nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (Key key : keyboard.keys) {
            if (key instanceof Key.SpacerKey) {
                continue;
            }
            if (key.isInside(touchX, touchY)) {
                return key;
            }
            int distance = key.squaredDistanceToEdge(touchX, touchY);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = key;
            }
        }
        return nearestDistance <= hysteresisDistanceSquared ? nearest : null;
    }
}
