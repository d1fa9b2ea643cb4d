package com.galbevio.emoji;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Adjusts a rect while one of its anchors is being dragged, keeping it within size limits,
 * an optional aspect ratio and a bounding rect.
 */
public final class AnchorResizer {

    /**
     * The set of anchor positions that can be used to resize an element.
     */
    public static final class Anchor {

        // Disallow instantiation.
        private Anchor() { }

        /**
         * Values start at 1, so 0 matches no anchor. The constructor leaves the offset at (0, 0)
         * for any value not listed here.
         */
        public static final int TOP_LEFT = 1;
        public static final int TOP_RIGHT = 2;
        public static final int BOTTOM_LEFT = 3;
        public static final int BOTTOM_RIGHT = 4;
        public static final int LEFT = 5;
        public static final int TOP = 6;
        public static final int RIGHT = 7;
        public static final int BOTTOM = 8;
        public static final int CENTER = 9;

        /**
         * This array is never handed out directly; copyValues returns a clone, so callers cannot
         * change the shared order.
         */
        private static final int[] allAnchors = {
            TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
        };

        /**
         * Returns a copy of the defined anchor values.
         */
        public static int[] copyValues() {
            return allAnchors.clone();
        }

    };

    private static final Matrix MATRIX = new Matrix();

    /**
     * Anchor position minus input point at creation, so x + offset.x gives the anchor's x. The
     * clamp methods change it further when a drag goes past an edge.
     */
    public final PointF offset = new PointF();
    public final int anchor;

    private final float minWidth;
    /**
     * Holds constraint.getMinHeight(). The clamp methods compare it, and maxRatio, against
     * heights.
     */
    private final float minRatio;
    private final float maxWidth;
    private final float maxRatio;

    /**
     * Records the size limits of the given constraints and the offset between the input point
     * and the anchor's position on the constraints' rect.
     *
     * @param anchor The anchor being dragged.
     * @param constraint The resize operation's constraints.
     * @param x The x location of the input point.
     * @param y The y location of the input point.
     */
    public AnchorResizer(int anchor, ResizeConstraints constraint, float x, float y) {
        // Only the axes the anchor moves are set. For example, RIGHT with rect.right 200 and x 190
        // gives offset (10, 0).
        this.anchor = anchor;
        this.minWidth = constraint.getMinWidth();
        this.minRatio = constraint.getMinHeight();
        this.maxWidth = constraint.getMaxWidth();
        this.maxRatio = constraint.getMaxHeight();

        RectF rect = constraint.getRect();
        float offsetX = 0;
        float offsetY = 0;
        switch (anchor) {
            case Anchor.TOP_LEFT:
                offsetX = rect.left - x;
                offsetY = rect.top - y;
                break;
            case Anchor.TOP_RIGHT:
                offsetX = rect.right - x;
                offsetY = rect.top - y;
                break;
            case Anchor.BOTTOM_LEFT:
                offsetX = rect.left - x;
                offsetY = rect.bottom - y;
                break;
            case Anchor.BOTTOM_RIGHT:
                offsetX = rect.right - x;
                offsetY = rect.bottom - y;
                break;
            case Anchor.LEFT:
                offsetX = rect.left - x;
                break;
            case Anchor.TOP:
                offsetY = rect.top - y;
                break;
            case Anchor.RIGHT:
                offsetX = rect.right - x;
                break;
            case Anchor.BOTTOM:
                offsetY = rect.bottom - y;
                break;
            case Anchor.CENTER:
                offsetX = rect.centerX() - x;
                offsetY = rect.centerY() - y;
                break;
        }
        offset.x = offsetX;
        offset.y = offsetY;
    }

    /** Gets the aspect ratio of a rect described by the given set of coordinates. */
    public static float computeRatio(float left, float top, float right, float bottom) {
        // Width over height, so (0, 0, 200, 100) gives 2. A zero height gives infinity or NaN in
        // float arithmetic, not an exception.
        return (right - left) / (bottom - top);
    }

    /**
     * Updates the given rect by adjusting its width so that the left edge
     * remains the same and the rect gets the given aspect ratio.
     *
     * @param rect The rect to adjust, in-place.
     * @param ratio The aspect ratio that the rect should fit to, when finished.
     */
    public static void applyAspectRight(RectF rect, float ratio) {
        // Width = height * ratio. For example, height 50 at ratio 2 puts right at left + 100.
        rect.right = rect.left + (rect.height() * ratio);
    }

    /**
     * Updates the given rect by adjusting its width so that the right edge
     * remains the same and the rect gets the given aspect ratio.
     *
     * @param rect The rect to adjust, in-place.
     * @param ratio The aspect ratio that the rect should fit to, when finished.
     */
    public static void applyAspectLeft(RectF rect, float ratio) {
        rect.left = rect.right - (rect.height() * ratio);
    }

    /**
     * Updates the given rect by adjusting its height so that the top edge
     * remains the same and the rect gets the given aspect ratio.
     *
     * @param rect The rect to adjust, in-place.
     * @param ratio The aspect ratio that the rect should fit to, when finished.
     */
    public static void applyAspectBottom(RectF rect, float ratio) {
        // Height = width / ratio. A ratio of 0 gives an infinite bottom.
        rect.bottom = rect.top + (rect.width() / ratio);
    }

    /**
     * Updates the given rect by adjusting its height so that the bottom edge
     * remains the same and the rect gets the given aspect ratio.
     *
     * @param rect The rect to adjust, in-place.
     * @param ratio The aspect ratio that the rect should fit to, when finished.
     */
    public static void applyAspectTop(RectF rect, float ratio) {
        rect.top = rect.bottom - (rect.width() / ratio);
    }

    /**
     * Updates the given rect by adjusting its width around its center so that it gets
     * the given aspect ratio, then shifts it horizontally back inside the bounds.
     *
     * @param rect The rect to adjust, in-place.
     * @param bounds The bounds that the rect is shifted back into.
     * @param ratio The aspect ratio that the rect should fit to, when finished.
     */
    public static void fitAspectHorizontal(RectF rect, RectF bounds, float ratio) {
        // A positive diff shrinks the rect on both sides and a negative one grows it. For example,
        // width 120, height 50 and ratio 2 give diff 20, so each side moves in by 10.
        float diff = rect.width() - (rect.height() * ratio);
        rect.inset(diff / 2, 0);

        // Shift back inside the bounds horizontally.
        if (rect.left < bounds.left) {
            rect.offset(bounds.left - rect.left, 0);
        }
        if (rect.right > bounds.right) {
            rect.offset(bounds.right - rect.right, 0);
        }
    }

    /**
     * Updates the given rect by adjusting its height around its center so that it gets
     * the given aspect ratio, then shifts it vertically back inside the bounds.
     *
     * @param rect The rect to adjust, in-place.
     * @param bounds The bounds that the rect is shifted back into.
     * @param ratio The aspect ratio that the rect should fit to, when finished.
     */
    public static void fitAspectVertical(RectF rect, RectF bounds, float ratio) {
        float diff = rect.height() - (rect.width() / ratio);
        rect.inset(0, diff / 2);

        // Shift back inside the bounds vertically.
        if (rect.top < bounds.top) {
            rect.offset(0, bounds.top - rect.top);
        }
        if (rect.bottom > bounds.bottom) {
            rect.offset(0, bounds.bottom - rect.bottom);
        }
    }

    /**
     * Shifts a rect so that any edge closer to the matching edge of the bounds than
     * the inset is moved onto that edge.
     */
    public static void keepInside(RectF rect, RectF bounds, float inset) {
        // The inset only decides whether to snap. The rect is moved flush onto the bound edge, not
        // onto bound + inset. With bounds.left 0, inset 8 and rect.left 5, the rect moves by -5.
        // Right and bottom run last, so they win when the rect is larger than the bounds.
        if (rect.left < (bounds.left + inset)) {
            rect.offset(bounds.left - rect.left, 0);
        }
        if (rect.top < (bounds.top + inset)) {
            rect.offset(0, bounds.top - rect.top);
        }
        if (rect.right > (bounds.right - inset)) {
            rect.offset(bounds.right - rect.right, 0);
        }
        if (rect.bottom > (bounds.bottom - inset)) {
            rect.offset(0, bounds.bottom - rect.bottom);
        }
    }

    /**
     * Moves the rect's left edge to the given position, limited by the size limits,
     * the aspect ratio and the bounds.
     */
    public final void clampLeft(RectF rect, float left, RectF bounds, float inset,
            float aspectRatio, boolean adjustWidth, boolean adjustHeight) {
        // Damp movement past the edge and record the overshoot in the offset.
        if (left < 0) {
            // Past 0 the target is pulled back and part of the excess goes into the offset. For
            // example, left -21 becomes -20 and offset.x grows by about 18.2.
            left /= 1.05f;
            offset.x -= left / 1.1f;
        }
        if (left < bounds.left) {
            // This uses the already damped value, so a drag past both 0 and bounds.left is counted
            // twice.
            offset.x -= (left - bounds.left) / 2;
        }

        // Clip to boundaries.
        if ((left - bounds.left) < inset) {
            left = bounds.left;
        }

        // Minimum and maximum width.
        if ((rect.right - left) < minWidth) {
            left = rect.right - minWidth;
        }
        if ((rect.right - left) > maxWidth) {
            left = rect.right - maxWidth;
        }

        // Don't cross left boundary.
        if ((left - bounds.left) < inset) {
            left = bounds.left;
        }

        // An aspectRatio of 0 or less skips all height checks. Here ratio holds the height this
        // width needs; width 120 at aspectRatio 2 needs 60.
        if (aspectRatio > 0) {
            float width = rect.right - left;
            float ratio = width / aspectRatio;

            // Keep the resulting height within its limits.
            if (ratio < minRatio) {
                // The Math.max with bounds.left means the height limits never move the edge
                // outside the bounds.
                left = Math.max(bounds.left, rect.right - (minRatio * aspectRatio));
                width = rect.right - left;
                ratio = width / aspectRatio;
            }
            if (ratio > maxRatio) {
                left = Math.max(bounds.left, rect.right - (maxRatio * aspectRatio));
                width = rect.right - left;
                ratio = width / aspectRatio;
            }

            // The width may not exceed bounds.height() * aspectRatio; bounds height 300 at 1.5
            // allows 450. The outer Math.max only ever narrows.
            if (adjustWidth && adjustHeight) {  // Limit to the height of the bounds.
                left = Math.max(left, Math.max(bounds.left, rect.right - (bounds.height() * aspectRatio)));
            } else {
                // With only width adjusting, the height is taken to grow up from rect.bottom. If
                // that passes bounds.top, the width is cut so the height is exactly rect.bottom -
                // bounds.top.
                if (adjustWidth && (rect.bottom - ratio) < bounds.top) {
                        left = Math.max(bounds.left, rect.right - ((rect.bottom - bounds.top) * aspectRatio));
                        ratio = (rect.right - left) / aspectRatio;
                }
                // With only height adjusting, the height grows down from rect.top and is cut at
                // bounds.bottom the same way.
                if (adjustHeight && (rect.top + ratio) > bounds.bottom) {
                    left = Math.max(left, Math.max(bounds.left, rect.right - ((bounds.bottom - rect.top) * aspectRatio)));
                }
            }
        }
        // Only the left edge is written; top and bottom stay as they were.
        rect.left = left;
    }

    /**
     * Moves the rect's right edge to the given position, limited by the size limits,
     * the aspect ratio and the bounds.
     */
    public final void clampRight(RectF rect, float right, RectF bounds, int outerBorder, float inset,
            float aspectRatio, boolean adjustWidth, boolean adjustHeight) {
        float width;

        // Damp movement past the outer border and record the overshoot in the offset.
        if (right > outerBorder) {
            // This mirrors clampLeft, but damps against outerBorder instead of 0. With outerBorder
            // 1000, right 1021 becomes 1020 and offset.x drops by about 18.2.
            right = outerBorder + ((right - outerBorder) / 1.05f);
            offset.x -= ((right - outerBorder) / 1.1f);
        }
        if (right > bounds.right) {
            offset.x -= (right - bounds.right) / 2;
        }

        // Clip to boundaries.
        if ((bounds.right - right) < inset) {
            right = bounds.right;
        }

        // Minimum and maximum width.
        if ((right - rect.left) < minWidth) {
            right = rect.left + minWidth;
        }
        if ((right - rect.left) > maxWidth) {
            right = rect.left + maxWidth;
        }

        // Don't cross right boundary.
        if ((bounds.right - right) < inset) {
            right = bounds.right;
        }

        if (aspectRatio > 0) {
            width = right - rect.left;
            float ratio = width / aspectRatio;

            // Keep the resulting height within its limits.
            if (ratio < minRatio) {
                right = Math.min(bounds.right, rect.left + (minRatio * aspectRatio));
                width = right - rect.left;
                ratio = width / aspectRatio;
            }
            if (ratio > maxRatio) {
                right = Math.min(bounds.right, rect.left + (maxRatio * aspectRatio));
                width = right - rect.left;
                ratio = width / aspectRatio;
            }

            // The width may not exceed bounds.height() * aspectRatio, and Math.min only ever
            // narrows.
            if (adjustWidth && adjustHeight) {  // Limit to the height of the bounds.
                right = Math.min(right, Math.min(bounds.right, rect.left + (bounds.height() * aspectRatio)));
            } else {
                if (adjustWidth && (rect.bottom - ratio) < bounds.top) {
                    right = Math.min(bounds.right, rect.left + ((rect.bottom - bounds.top) * aspectRatio));
                    ratio = (right - rect.left) / aspectRatio;
                }
                if (adjustHeight && (rect.top + ratio) > bounds.bottom) {
                    right = Math.min(right, Math.min(bounds.right, rect.left + ((bounds.bottom - rect.top) * aspectRatio)));
                }
            }
        }
        rect.right = right;
    }

    /**
     * Moves the rect's top edge to the given position, limited by the size limits,
     * the aspect ratio and the bounds.
     */
    public final void clampTop(RectF rect, float top, RectF bounds, float inset, float aspectRatio,
            boolean adjustWidth, boolean adjustHeight) {
        // Damp movement past the edge and record the overshoot in the offset.
        if (top < 0) {
            // This mirrors clampLeft on the y axis. Top -21 becomes -20 and offset.y grows by
            // about 18.2.
            top /= 1.05f;
            offset.y -= (top / 1.1f);
        }
        if (top < bounds.top) {
            offset.y -= (top - bounds.top) / 2;
        }

        // Clip to boundaries.
        if ((top - bounds.top) < inset) {
            top = bounds.top;
        }

        // Minimum and maximum height.
        if ((rect.bottom - top) < minRatio) {
            top = rect.bottom - minRatio;
        }
        if ((rect.bottom - top) > maxRatio) {
            top = rect.bottom - maxRatio;
        }

        // Don't cross top boundary.
        if ((top - bounds.top) < inset) {
            top = bounds.top;
        }

        if (aspectRatio > 0) {
            float height = (rect.bottom - top);
            float width = height * aspectRatio;

            // Width is derived from height, e.g. height 40 at aspectRatio 2 gives 80. It is kept
            // within minWidth and maxWidth without leaving bounds.top.
            if (width < minWidth) {
                top = Math.max(bounds.top, rect.bottom - (minWidth / aspectRatio));
                height = (rect.bottom - top);
                width = height * aspectRatio;
            }
            if (width > maxWidth) {
                top = Math.max(bounds.top, rect.bottom - (maxWidth / aspectRatio));
                height = (rect.bottom - top);
                width = height * aspectRatio;
            }

            // The height may not exceed bounds.width() / aspectRatio, and the Math.max only ever
            // lowers the height.
            if (adjustWidth && adjustHeight) {  // Limit to the width of the bounds.
                top = Math.max(top, Math.max(bounds.top, rect.bottom - (bounds.width() / aspectRatio)));
            } else {
                if (adjustWidth && (rect.right - width) < bounds.left) {
                    top = Math.max(bounds.top, rect.bottom - ((rect.right - bounds.left) / aspectRatio));
                    height = (rect.bottom - top);
                    width = height * aspectRatio;
                }
                if (adjustHeight && (rect.left + width) > bounds.right) {
                    top = Math.max(top, Math.max(bounds.top, rect.bottom - ((bounds.right - rect.left) / aspectRatio)));
                }
            }
        }
        rect.top = top;
    }

    /**
     * Moves the rect's bottom edge to the given position, limited by the size limits,
     * the aspect ratio and the bounds.
     */
    public final void clampBottom(RectF rect, float bottom, RectF bounds, int outerBorder, float inset,
            float aspectRatio, boolean adjustWidth, boolean adjustHeight) {
        // Damp movement past the outer border and record the overshoot in the offset.
        if (bottom > outerBorder) {
            // This mirrors clampRight on the y axis, damping against outerBorder.
            bottom = outerBorder + ((bottom - outerBorder) / 1.05f);
            offset.y -= ((bottom - outerBorder) / 1.1f);
        }
        if (bottom > bounds.bottom) {
            offset.y -= (bottom - bounds.bottom) / 2;
        }

        // Clip to boundaries.
        if ((bounds.bottom - bottom) < inset) {
            bottom = bounds.bottom;
        }

        // Minimum and maximum height.
        if ((bottom - rect.top) < minRatio) {
            bottom = rect.top + minRatio;
        }
        if ((bottom - rect.top) > maxRatio) {
            bottom = rect.top + maxRatio;
        }

        // Don't cross bottom boundary.
        if ((bounds.bottom - bottom) < inset) {
            bottom = bounds.bottom;
        }

        if (aspectRatio > 0) {
            float height = (bottom - rect.top);
            float width = height * aspectRatio;

            // Keep the resulting width within its limits.
            if (width < minWidth) {
                bottom = Math.min(bounds.bottom, rect.top + (minWidth / aspectRatio));
                height = (bottom - rect.top);
                width = height * aspectRatio;
            }
            if (width > maxWidth) {
                bottom = Math.min(bounds.bottom, rect.top + (maxWidth / aspectRatio));
                height = (bottom - rect.top);
                width = height * aspectRatio;
            }

            // The height may not exceed bounds.width() / aspectRatio, and Math.min only ever
            // lowers the height.
            if (adjustWidth && adjustHeight) {  // Limit to the width of the bounds.
                bottom = Math.min(bottom, Math.min(bounds.bottom, rect.top + (bounds.width() / aspectRatio)));
            } else {
                if (adjustWidth && (rect.right - width) < bounds.left) {
                    bottom = Math.min(bounds.bottom, rect.top + ((rect.right - bounds.left) / aspectRatio));
                    height = (bottom - rect.top);
                    width = height * aspectRatio;
                }
                if (adjustHeight && (rect.left + width) > bounds.right) {
                    bottom = Math.min(bottom, Math.min(bounds.bottom, rect.top + ((bounds.right - rect.left) / aspectRatio)));
                }
            }
        }
        rect.bottom = bottom;
    }

}
