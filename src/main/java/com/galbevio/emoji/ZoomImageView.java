/*
 * An ImageView that shows its drawable fitted to the view and lets the user pan with one finger
 * and pinch-zoom with two. The image matrix is the fit-center matrix from drawable to view
 * followed by supportMatrix, which holds the user's pans and zooms. Drawing, bounds checks and
 * scroll queries all rebuild it through computeImageMatrix. onTouchEvent drives a shared static
 * pinchMode and, when the fingers lift, animates supportMatrix back into the scale range and view
 * bounds with MatrixAnimator. Click, long-click and touch listeners are kept in fields and served
 * from onTouchEvent and its gesture detector. Temporary Matrix and RectF objects come from small
 * pools in MatrixUtils and are returned after use.
 */
package com.galbevio.emoji;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

@SuppressLint({"AppCompatCustomView"})
public final class ZoomImageView extends ImageView {
    // Static, so one mode is shared by every instance: 0 after release, 1 during a one-finger
    // drag, 2 while pinching.
    public static int pinchMode;
    // User transform applied on top of the fit-center base. Identity means the image is shown
    // fitted and centered.
    private Matrix supportMatrix;
    private View.OnTouchListener touchListener;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private GestureDetector gestureDetector;
    private boolean doubleTapDisabled;
    private FlingAnimator flingAnimator;
    private MatrixAnimator matrixAnimator;
    private boolean zoomEnabled;
    private boolean singleScrollEnabled;
    private boolean moveLocked;
    // When set, onDraw clips drawing to this rectangle.
    private RectF maskRect;
    // Nesting count of drainPendingUpdates. The nextUpdates swap happens only when the count
    // returns to 0.
    private int updateDepth;
    private List<Object> pendingUpdates;
    private List<Object> nextUpdates;
    // The support scale divided by the finger distance when the pinch started. Multiplying it by
    // the current distance gives the new scale.
    private float pinchScaleRatio;
    // Pinch anchor in the image's untransformed space, found by mapping the starting finger
    // midpoint through the inverse of supportMatrix.
    private PointF midPoint;
    // Last drag position in one-finger mode; during a pinch, the current finger midpoint.
    private PointF lastPoint;

    // Upper limit on the total displayed scale, base fit included. It is enforced when the fingers
    // lift.
    protected final float getMaxScale() {
        return 100.0f;
    }

    // Builds into out after resetting it, or into a new Matrix when out is null. Example: a
    // 200x100 drawable in a 400x400 view is scaled by 2 to 400x200 and centered, so it spans y 100
    // to 300 before supportMatrix is applied. With no usable drawable, only supportMatrix remains.
    private Matrix computeImageMatrix(final Matrix out) {
        Matrix matrix;
        if (out == null) {
            matrix = new Matrix();
        } else {
            matrix = out;
            out.reset();
        }
        if (this.hasDrawable()) {
            final RectF drawableRect = MatrixUtils.obtainRect(this.getDrawable().getIntrinsicWidth(), this.getDrawable().getIntrinsicHeight());
            final RectF viewRect = MatrixUtils.obtainRect(this.getWidth(), this.getHeight());
            matrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
            // Both rects go back to the pool once the base matrix is set.
            MatrixUtils.recycleRect(viewRect);
            MatrixUtils.recycleRect(drawableRect);
        }
        matrix.postConcat(this.supportMatrix);
        return matrix;
    }

    // Maps the drawable's intrinsic bounds through the full image matrix, giving where the image
    // lies in view coordinates. The rect is empty when hasDrawable is false.
    private RectF computeDisplayRect(RectF rectF) {
        RectF result;
        if (rectF == null) {
            result = new RectF();
        } else {
            result = rectF;
            rectF.setEmpty();
        }
        if (!this.hasDrawable()) {
            return result;
        }
        final Matrix imageMatrix = MatrixUtils.obtainMatrix();
        this.computeImageMatrix(imageMatrix);
        result.set(0.0f, 0.0f, (float) this.getDrawable().getIntrinsicWidth(), (float) this.getDrawable().getIntrinsicHeight());
        imageMatrix.mapRect(result);
        MatrixUtils.recycleMatrix(imageMatrix);
        return result;
    }

    // Listeners are stored here instead of on the View. onTouchEvent consults touchListener first,
    // and the gesture detector delivers clicks and long clicks.
    @Override
    public final void setOnTouchListener(final View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void setOnLongClickListener(final View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public final void setOnClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Ignored, so the MATRIX scale type set in the constructor stays in force.
    @Override
    public final void setScaleType(final ImageView.ScaleType obj) {
    }

    // The image matrix is rebuilt on every draw, so changes to supportMatrix show up after
    // invalidate().
    @Override
    protected final void onDraw(final Canvas canvas) {
        if (this.hasDrawable()) {
            final Matrix imageMatrix = MatrixUtils.obtainMatrix();
            this.setImageMatrix(this.computeImageMatrix(imageMatrix));
            MatrixUtils.recycleMatrix(imageMatrix);
        }
        if (this.maskRect != null) {
            canvas.save();
            canvas.clipRect(this.maskRect);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    // Returns true in both directions while pinching. Otherwise it checks whether the image
    // extends past the edge in the asked direction: a positive direction asks about the right
    // edge, a negative one about the left. Example: a display rect from 0 to 1200 in a 1000-wide
    // view can scroll for direction 1 but not for -1.
    @Override
    public final boolean canScrollHorizontally(final int direction) {
        boolean canScroll;
        if (ZoomImageView.pinchMode == 2) {
            canScroll = true;
        } else {
            final RectF displayRect = this.computeDisplayRect((RectF) null);
            if (displayRect == null) {
                canScroll = false;
            } else if (displayRect.isEmpty()) {
                canScroll = false;
            } else {
                if (direction > 0) {
                    canScroll = displayRect.right > this.getWidth();
                } else {
                    canScroll = displayRect.left < 0.0f;
                }
            }
        }
        return canScroll;
    }

    // Same rule vertically: a positive direction compares the bottom edge with the view height, a
    // negative one compares the top edge with 0.
    @Override
    public final boolean canScrollVertically(final int direction) {
        boolean canScroll;
        if (ZoomImageView.pinchMode == 2) {
            canScroll = true;
        } else {
            final RectF displayRect = this.computeDisplayRect((RectF) null);
            if (displayRect == null) {
                canScroll = false;
            } else if (displayRect.isEmpty()) {
                canScroll = false;
            } else {
                if (direction > 0) {
                    canScroll = displayRect.bottom > this.getHeight();
                } else {
                    canScroll = displayRect.top < 0.0f;
                }
            }
        }
        return canScroll;
    }

    // Pool of Matrix objects; reused matrices are reset to identity.
    static final class MatrixPool extends ObjectPool<Matrix> {
        @Override
        protected final Matrix create() {
            return new Matrix();
        }

        @Override
        protected final Matrix reset(final Matrix matrix) {
            matrix.reset();
            return matrix;
        }
    }

    // Bounded FIFO pool. acquire creates a new object when the pool is empty, otherwise polls one
    // and resets it. release keeps at most 16 objects and drops null or surplus ones.
    abstract static class ObjectPool<T> {
        private int maxSize;
        private Queue<T> pool;

        protected abstract T create();

        protected abstract T reset(T p0);

        public ObjectPool() {
            this.maxSize = 16;
            this.pool = new LinkedList<T>();
        }

        public final T acquire() {
            T item;
            if (this.pool.size() == 0) {
                item = this.create();
            } else {
                item = this.reset(this.pool.poll());
            }
            return item;
        }

        public final void release(final T item) {
            if (item != null && this.pool.size() < this.maxSize) {
                this.pool.offer(item);
            }
        }
    }

    // Pool of RectF objects; reused rects are emptied.
    static final class RectPool extends ObjectPool<RectF> {
        @Override
        protected final RectF create() {
            return new RectF();
        }

        @Override
        protected final RectF reset(final RectF rectF) {
            rectF.setEmpty();
            return rectF;
        }
    }

    // Pans supportMatrix by dx, dy, clamping so the move stops at the view edge for an image wider
    // or taller than the view. An axis where the image is smaller than the view does not move.
    // Returns whether any offset was applied, which the fling uses to stop. Example: view width
    // 1000, image left -50, right 1500, dx 80: left+dx would be 30 > 0, so offsetX becomes 50 and
    // the left edge lands on 0.
    private boolean translateWithinBounds(final float dx, final float dy) {
        if (!this.hasDrawable()) {
            return false;
        }
        final RectF displayRect = MatrixUtils.obtainTempRect();
        this.computeDisplayRect(displayRect);
        final float width = this.getWidth();
        final float height = this.getHeight();
        float offsetX = dx;
        if (displayRect.right - displayRect.left < width) {
            offsetX = 0.0f;
        } else if (displayRect.left + dx > 0.0f) {
            if (displayRect.left < 0.0f) {
                offsetX = -displayRect.left;
            } else {
                offsetX = 0.0f;
            }
        } else if (displayRect.right + dx < width) {
            if (displayRect.right > width) {
                offsetX = width - displayRect.right;
            } else {
                offsetX = 0.0f;
            }
        }
        float offsetY = dy;
        // Same clamp on the vertical axis, using top, bottom and the view height.
        if (displayRect.bottom - displayRect.top < height) {
            offsetY = 0.0f;
        } else if (displayRect.top + dy > 0.0f) {
            if (displayRect.top < 0.0f) {
                offsetY = -displayRect.top;
            } else {
                offsetY = 0.0f;
            }
        } else if (displayRect.bottom + dy < height) {
            if (displayRect.bottom > height) {
                offsetY = height - displayRect.bottom;
            } else {
                offsetY = 0.0f;
            }
        }
        MatrixUtils.recycleRect(displayRect);
        this.supportMatrix.postTranslate(offsetX, offsetY);
        final Matrix translation = new Matrix();
        translation.postTranslate(offsetX, offsetY);
        this.drainPendingUpdates();
        this.invalidate();
        return offsetX != 0.0f || offsetY != 0.0f;
    }

    // With zoom off, the stock ImageView handling runs alone. With zoom on, the super call still
    // runs, and a touch listener that consumes the event ends handling. Otherwise the event
    // updates pinchMode and supportMatrix and is fed to the gesture detector, and the method
    // returns true.
    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        if (!this.zoomEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        super.onTouchEvent(motionEvent);
        if (this.touchListener != null && this.touchListener.onTouch(this, motionEvent)) {
            return true;
        }
        final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // On release, animate back into the allowed scale range and view bounds.
            if (ZoomImageView.pinchMode == 2 && this.hasDrawable()) {
                final Matrix imageMatrix = MatrixUtils.obtainMatrix();
                this.computeImageMatrix(imageMatrix);
                // The total scale from the full image matrix is checked against the maximum. The
                // support scale alone is kept from ending below 1, the fitted size.
                final float currentScale = MatrixUtils.getScaleValues(imageMatrix)[0];
                final float supportScale = MatrixUtils.getScaleValues(this.supportMatrix)[0];
                final float width = this.getWidth();
                final float height = this.getHeight();
                final float maxScale = this.getMaxScale();
                float scaleFix;
                // Example: a total scale of 120 against a maximum of 100 gives scaleFix 100/120,
                // about 0.83.
                if (currentScale > maxScale) {
                    scaleFix = maxScale / currentScale;
                } else {
                    scaleFix = 1.0f;
                }
                // Example: a support scale of 0.5 gives scaleFix 2, bringing it back to 1. This
                // check runs after the maximum check and can override it.
                if (supportScale * scaleFix < 1.0f) {
                    scaleFix = 1.0f / supportScale;
                }
                boolean scaleChanged;
                if (scaleFix != 1.0f) {
                    scaleChanged = true;
                } else {
                    scaleChanged = false;
                }
                final Matrix scaledMatrix = MatrixUtils.obtainMatrixCopy(imageMatrix);
                // The correction scales around lastPoint, the last finger midpoint. The result is
                // then measured to find the needed shift.
                scaledMatrix.postScale(scaleFix, scaleFix, this.lastPoint.x, this.lastPoint.y);
                final RectF scaledRect = MatrixUtils.obtainRect((float) this.getDrawable().getIntrinsicWidth(), (float) this.getDrawable().getIntrinsicHeight());
                scaledMatrix.mapRect(scaledRect);
                float offsetY = 0.0f;
                float offsetX;
                // An axis narrower than the view is centered; otherwise a gap at either edge is
                // closed. Example: width 1000 with the image spanning 100 to 700 gives offsetX 500
                // - 400 = 100.
                if (scaledRect.right - scaledRect.left < width) {
                    offsetX = width / 2.0f - (scaledRect.right + scaledRect.left) / 2.0f;
                } else if (scaledRect.left > 0.0f) {
                    offsetX = -scaledRect.left;
                } else if (scaledRect.right < width) {
                    offsetX = width - scaledRect.right;
                } else {
                    offsetX = 0.0f;
                }
                if (scaledRect.bottom - scaledRect.top < height) {
                    offsetY = height / 2.0f - (scaledRect.bottom + scaledRect.top) / 2.0f;
                } else if (scaledRect.top > 0.0f) {
                    offsetY = -scaledRect.top;
                } else if (scaledRect.bottom < height) {
                    offsetY = height - scaledRect.bottom;
                }
                final boolean needsCorrection = scaleChanged || (offsetX != 0.0f || offsetY != 0.0f);
                if (needsCorrection) {
                    // The target applies the same scale and shift to supportMatrix, and
                    // MatrixAnimator moves there over 200 ms.
                    final Matrix targetMatrix = MatrixUtils.obtainMatrixCopy(this.supportMatrix);
                    targetMatrix.postScale(scaleFix, scaleFix, this.lastPoint.x, this.lastPoint.y);
                    targetMatrix.postTranslate(offsetX, offsetY);
                    this.cancelAnimations();
                    this.matrixAnimator = new MatrixAnimator(this.supportMatrix, targetMatrix);
                    this.matrixAnimator.start();
                    // The animator copied the target's values at construction, so the matrix can
                    // go back to the pool right away.
                    MatrixUtils.recycleMatrix(targetMatrix);
                }
                MatrixUtils.recycleRect(scaledRect);
                MatrixUtils.recycleMatrix(scaledMatrix);
                MatrixUtils.recycleMatrix(imageMatrix);
            }
            // Any release or cancel ends the gesture mode, even when there is no drawable.
            ZoomImageView.pinchMode = 0;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // A second finger stops running animations and starts a pinch from the current two
            // pointers.
            this.cancelAnimations();
            ZoomImageView.pinchMode = 2;
            this.updatePinchState(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // The shifted action is the index of the lifting pointer. The pinch carries on with the two
            // pointers that remain: 1 and 2 when 0 lifts, 0 and 2 when 1 lifts. If a later pointer
            // lifts, 0 and 1 stay and the state is unchanged.
            if (ZoomImageView.pinchMode == 2 && motionEvent.getPointerCount() > 2) {
                if (motionEvent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == 0) {
                    this.updatePinchState(motionEvent.getX(1), motionEvent.getY(1), motionEvent.getX(2), motionEvent.getY(2));
                } else if (motionEvent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == 1) {
                    this.updatePinchState(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(2), motionEvent.getY(2));
                }
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            // A touch that lands while the settle animation is running does not start a drag.
            if (this.matrixAnimator == null || !this.matrixAnimator.isRunning()) {
                this.cancelAnimations();
                if (this.singleScrollEnabled) {
                    ZoomImageView.pinchMode = 1;
                    // With moveLocked set, lastPoint keeps its old value, and MOVE events in this
                    // mode do not pan.
                    if (!this.moveLocked) {
                        this.lastPoint.set(motionEvent.getX(), motionEvent.getY());
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE && (this.matrixAnimator == null || !this.matrixAnimator.isRunning())) {
            if (ZoomImageView.pinchMode == 1 && !this.moveLocked) {
                // Pans by the distance moved since the last event, clamped to the bounds.
                this.translateWithinBounds(motionEvent.getX() - this.lastPoint.x, motionEvent.getY() - this.lastPoint.y);
                this.lastPoint.set(motionEvent.getX(), motionEvent.getY());
            } else if (ZoomImageView.pinchMode == 2 && motionEvent.getPointerCount() > 1) {
                final float distance = MatrixUtils.distance(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
                final float[] midpoint = MatrixUtils.midpoint(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
                this.lastPoint.set(midpoint[0], midpoint[1]);
                final PointF midPoint = this.midPoint;
                final float pinchScaleRatio = this.pinchScaleRatio;
                final PointF lastPoint = this.lastPoint;
                if (this.hasDrawable()) {
                    // Example: a support scale of 2 at a start distance of 200 gives a ratio of
                    // 0.01, so fingers 300 apart give zoom 3. The matrix scales about the anchor
                    // and then shifts the anchor to the current midpoint, keeping the image point
                    // under the fingers in place.
                    final float zoom = pinchScaleRatio * distance;
                    final Matrix pinchMatrix = MatrixUtils.obtainMatrix();
                    pinchMatrix.postScale(zoom, zoom, midPoint.x, midPoint.y);
                    pinchMatrix.postTranslate(lastPoint.x - midPoint.x, lastPoint.y - midPoint.y);
                    final Matrix delta = new Matrix();
                    this.supportMatrix.invert(delta);
                    delta.postConcat(pinchMatrix);
                    new Matrix(delta);
                    // supportMatrix is replaced outright, not combined with its previous value.
                    this.supportMatrix.set(pinchMatrix);
                    MatrixUtils.recycleMatrix(pinchMatrix);
                    this.drainPendingUpdates();
                    this.invalidate();
                }
            }
        }
        // Every event that gets this far reaches the detector, which turns confirmed taps into
        // clicks and long presses into long clicks.
        this.gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    public final void setDoubleTapDisabled(final boolean doubleTapDisabled) {
        this.doubleTapDisabled = doubleTapDisabled;
    }

    // Forces the MATRIX scale type and routes confirmed single taps to clickListener and long
    // presses to longClickListener.
    protected ZoomImageView() {
        super((Context) null);
        this.supportMatrix = new Matrix();
        this.lastPoint = new PointF();
        this.midPoint = new PointF();
        super.setScaleType(ImageView.ScaleType.MATRIX);
        this.gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(final MotionEvent e) {
                if (ZoomImageView.this.clickListener != null) {
                    ZoomImageView.this.clickListener.onClick(ZoomImageView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(final MotionEvent e) {
                if (ZoomImageView.this.longClickListener != null) {
                    ZoomImageView.this.longClickListener.onLongClick(ZoomImageView.this);
                }
            }
        });
    }

    // True only when the drawable has a positive intrinsic size and the view has a positive size.
    // Matrix work that depends on the drawable is skipped otherwise.
    private boolean hasDrawable() {
        return this.getDrawable() != null && this.getDrawable().getIntrinsicWidth() > 0 && this.getDrawable().getIntrinsicHeight() > 0 && this.getWidth() > 0 && this.getHeight() > 0;
    }

    public final int getPinchMode() {
        return ZoomImageView.pinchMode;
    }

    public final void setZoomEnable(final boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public final void setSingleScrollEnable(final boolean singleScrollEnabled) {
        this.singleScrollEnabled = singleScrollEnabled;
    }

    public final void setMoveLock(final boolean moveLocked) {
        this.moveLocked = moveLocked;
    }

    // Returns a copy, so callers cannot change the clip through it; null when no mask is set.
    public final RectF getMask() {
        RectF rectF;
        if (this.maskRect != null) {
            rectF = new RectF(this.maskRect);
        } else {
            rectF = null;
        }
        return rectF;
    }

    // Stops and forgets both animators, so a later gesture starts from supportMatrix as it stands.
    private void cancelAnimations() {
        if (this.matrixAnimator != null) {
            this.matrixAnimator.cancel();
            this.matrixAnimator = null;
        }
        if (this.flingAnimator != null) {
            this.flingAnimator.cancel();
            this.flingAnimator = null;
        }
    }

    // Called when a pinch starts and when a pointer lifts mid-pinch, so the next MOVE continues
    // from the current scale with the remaining fingers instead of jumping.
    private void updatePinchState(final float x1, final float y1, final float x2, final float y2) {
        this.pinchScaleRatio = MatrixUtils.getScaleValues(this.supportMatrix)[0] / MatrixUtils.distance(x1, y1, x2, y2);
        final float[] midpoint = MatrixUtils.midpoint(x1, y1, x2, y2);
        final float[] mappedMidpoint = MatrixUtils.invertMapPoints(midpoint, this.supportMatrix);
        this.midPoint.set(mappedMidpoint[0], mappedMidpoint[1]);
    }

    private void drainPendingUpdates() {
        if (this.pendingUpdates == null) {
            return;
        }
        ++this.updateDepth;
        // The entries are only walked; no callback is invoked on them.
        final Iterator<Object> iterator = this.pendingUpdates.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
        --this.updateDepth;
        // Updates queued during a drain replace the pending list only after the outermost drain
        // finishes.
        if (this.updateDepth == 0 && this.nextUpdates != null) {
            this.pendingUpdates = this.nextUpdates;
            this.nextUpdates = null;
        }
    }

    // Static helpers over two shared pools. Obtained objects are returned with recycleMatrix or
    // recycleRect.
    public static final class MatrixUtils {
        private static MatrixPool matrixPool;
        private static RectPool rectPool;

        public static Matrix obtainMatrix() {
            return MatrixUtils.matrixPool.acquire();
        }

        /**
         * Pooled copy of matrix. A null source gives an identity matrix, since pooled matrices
         * come back reset or new.
         */
        public static Matrix obtainMatrixCopy(final Matrix matrix) {
            final Matrix acquired = MatrixUtils.matrixPool.acquire();
            if (matrix != null) {
                acquired.set(matrix);
            }
            return acquired;
        }

        public static void recycleMatrix(final Matrix matrix) {
            MatrixUtils.matrixPool.release(matrix);
        }

        public static RectF obtainTempRect() {
            return MatrixUtils.rectPool.acquire();
        }

        /**
         * Pooled rect from (0, 0) to width, height.
         */
        public static RectF obtainRect(final float width, final float height) {
            final RectF acquired = MatrixUtils.rectPool.acquire();
            acquired.set(0.0f, 0.0f, width, height);
            return acquired;
        }

        public static void recycleRect(final RectF rectF) {
            MatrixUtils.rectPool.release(rectF);
        }

        public static float distance(final float x1, final float y1, final float x2, final float y2) {
            final float dx = x1 - x2;
            final float dy = y1 - y2;
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        public static float[] midpoint(final float x1, final float y1, final float x2, final float y2) {
            return new float[] {(x1 + x2) / 2.0f, (y1 + y2) / 2.0f};
        }

        /**
         * Returns entries 0 and 4 of the 3x3 values, the X and Y scale; zeros for a null matrix.
         */
        public static float[] getScaleValues(final Matrix matrix) {
            if (matrix != null) {
                final float[] values = new float[9];
                matrix.getValues(values);
                return new float[] { values[0], values[4] };
            }
            return new float[2];
        }

        /**
         * Maps a point through the inverse of matrix, turning view coordinates into the space
         * before that matrix. Null input yields (0, 0).
         */
        public static float[] invertMapPoints(final float[] points, final Matrix matrix) {
            float[] result;
            if (points == null || matrix == null) {
                result = new float[2];
            } else {
                final float[] mapped = new float[2];
                final Matrix inverse = obtainMatrix();
                matrix.invert(inverse);
                inverse.mapPoints(mapped, points);
                MatrixUtils.matrixPool.release(inverse);
                result = mapped;
            }
            return result;
        }

        static {
            MatrixUtils.matrixPool = new MatrixPool();
            MatrixUtils.rectPool = new RectPool();
        }
    }

    // Each update pans by velocity and then decays it by 0.9. It stops when the clamp blocks
    // movement or the speed drops under 1 px per update. Example: a speed of 10 falls below 1
    // after 22 updates.
    final class FlingAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener
    {
        private float[] velocity;
        ZoomImageView zoomView;

        @Override
        public final void onAnimationUpdate(final ValueAnimator animator) {
            final boolean moved = this.zoomView.translateWithinBounds(velocity[0], velocity[1]);
            velocity[0] *= 0.9f;
            velocity[1] *= 0.9f;
            if (!moved || MatrixUtils.distance(0.0f, 0.0f, velocity[0], velocity[1]) < 1.0f) {
                animator.cancel();
            }
        }
    }

    // Interpolates all nine matrix values linearly from start to end over 200 ms and writes them
    // into supportMatrix on each frame. Example: a scale of 3 easing to 1 is 2 at the halfway
    // value.
    final class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        private float[] startValues;
        private float[] endValues;
        private float[] currentValues;

        public MatrixAnimator(final Matrix startMatrix, final Matrix endMatrix) {
            this(startMatrix, endMatrix, (byte)0);
        }

        private MatrixAnimator(final Matrix startMatrix, final Matrix endMatrix, final byte ignored) {
            this.startValues = new float[9];
            this.endValues = new float[9];
            this.currentValues = new float[9];
            this.setFloatValues(0.0f, 1.0f);
            this.setDuration(200L);
            this.addUpdateListener((AnimatorUpdateListener)this);
            // The values are copied here, so later changes to either matrix do not affect the
            // animation.
            startMatrix.getValues(this.startValues);
            endMatrix.getValues(this.endValues);
        }

        @Override
        public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
            final float floatValue = (Float) valueAnimator.getAnimatedValue();
            for (int i = 0; i < 9; ++i) {
                this.currentValues[i] = this.startValues[i] + (this.endValues[i] - this.startValues[i]) * floatValue;
            }
            final Matrix target = new Matrix();
            target.setValues(this.currentValues);
            final Matrix delta = new Matrix();
            ZoomImageView.this.supportMatrix.invert(delta);
            delta.postConcat(target);
            new Matrix(delta);
            ZoomImageView.this.supportMatrix.setValues(this.currentValues);
            ZoomImageView.this.drainPendingUpdates();
            ZoomImageView.this.invalidate();
        }
    }
}
