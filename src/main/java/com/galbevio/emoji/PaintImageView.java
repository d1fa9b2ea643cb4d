/*
 * Shows an image under a matrix that two-finger gestures pan and zoom, and lets one finger paint
 * or erase strokes on a bitmap layer drawn over it. A stroke grows in strokePath while the finger
 * moves, and onDraw draws it onto overlayBitmap above paintBitmap. On lift, the stroke is copied
 * into a StrokeAction, painted onto paintBitmap and pushed into the bounded history. clampMatrix
 * keeps zoom between fit size and 15x and closes edge gaps by animating. The constructor creates
 * no bitmaps, canvases, paints or strokePath, so these must be assigned before drawing or touches.
 */
package com.galbevio.emoji;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class PaintImageView extends AppCompatImageView implements UndoRedoStack.Listener {
    /**
     * setBrushSizeProgress maps 0..1 linearly onto this 3dp to 24dp range, so 0.5 gives 13.5dp in
     * pixels.
     */
    private static final float MAX_BRUSH_SIZE = ScreenUtils2.dpToPx(24);
    private static final float MIN_BRUSH_SIZE = ScreenUtils2.dpToPx(3);
    static final float EDGE_WIDTH = ScreenUtils2.dpToPx(2);
    RectF imageRect = new RectF();
    Bitmap bitmap;
    Bitmap baseBitmap;
    /**
     * Holds committed strokes; StrokeAction.apply draws into it through paintCanvas.
     */
    Bitmap paintBitmap;
    /**
     * Scratch layer that is cleared and rebuilt from paintBitmap plus the pending path, then drawn
     * to the screen.
     */
    Bitmap overlayBitmap;
    Canvas overlayCanvas;
    Canvas paintCanvas;
    Bitmap cachedBitmap;
    Canvas bufferCanvas;
    /**
     * Command history that onTouchEvent pushes each committed stroke into, capped at its maxSize.
     */
    UndoRedoStack history = new UndoRedoStack();
    private RectF viewRect = new RectF();
    private Bitmap effectBitmap;
    private OnPaintListener onPaintListener;
    private MatrixAnimator matrixAnimator;

    private int maxSize = (int) (((double) ScreenUtils2.getScreenWidth()) * 0.26d);
    int padding = ScreenUtils2.dpToPx(2);
    private int minSize = (int) AppContext.getInstance().getResources().getDimension(R.dimen.t9);
    int inputColor;
    /**
     * Brush size in screen pixels; setBrushSize turns it into a stroke width in layer coordinates.
     */
    float brushSize;
    float brushRadius;
    int colorMode;
    private int strokeOffset = ScreenUtils2.dpToPx(5);
    Paint drawPaint;
    Paint blurPaint;
    Paint brushPaint;
    Paint eraserPaint;
    Paint layerPaint;
    Paint clearPaint;
    Path strokePath;
    /**
     * Scale that fits baseBitmap inside the view, set by onLayout; it stays 1 until a base bitmap
     * exists.
     */
    float fitScale;
    /**
     * Holds the view corners (0,0) and (width,height) after mapping through the image matrix.
     * onDraw writes these values and onTouchEvent reads them to map touches back.
     */
    private float[] mapPoints;
    private RectF tmpRectQ = new RectF();
    private RectF tmpRectR = new RectF();
    private Rect tmpRect = new Rect();
    private RectF tmpRectT = new RectF();
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Set when ApplyEffectTask delivers its result; until then onDraw skips the paint layer.
     */
    boolean effectReady = false;
    /**
     * Strokes are committed only once this is true.
     */
    boolean touchEnabled = false;
    private boolean effectHidden = false;
    private boolean touchActive = false;
    boolean strokeStarted = false;
    /**
     * True while strokePath has no segment added since its last reset, so a tap or a reset path
     * commits nothing.
     */
    boolean strokeReset;
    private float downX;
    private float downY;
    private PaintMode paintMode;
    private boolean multiTouch = false;
    /**
     * Spread, matrix, scale and midpoint captured when the second finger goes down; each pinch
     * move rebuilds the matrix from them.
     */
    private float startSpread = 0;
    private PointF midPoint = new PointF();
    private Matrix startMatrix = new Matrix();
    private Matrix fitMatrix = new Matrix();
    private float startScale = 1;
    private float currentScale = 1;
    /**
     * Pinch midpoint that clampMatrix scales around.
     */
    private PointF focusPoint = new PointF();

    public PaintImageView(Context context) {
        super(context, null);
        this.fitScale = 1.0f;
        this.mapPoints = new float[4];
        this.paintMode = PaintMode.DRAW;
        setDrawingCacheEnabled(true);
    }

    /**
     * Runs the colour filter on a background thread and hands the bitmap back on the UI thread,
     * where it turns on drawing and touch painting.
     */
    final class ApplyEffectTask extends AsyncTask<Void, Void, Bitmap> {
        private Bitmap bitmap;
        private int blendColor;
        private int filterMode;

        public ApplyEffectTask(Bitmap bitmap, int blendColor, int filterMode) {
            this.bitmap = bitmap;
            this.blendColor = blendColor;
            this.filterMode = filterMode;
        }

        @Override
        protected final Bitmap doInBackground(Void... params) {
            // Colour channels are normalised to 0..1 in red, green, blue, alpha order; 0xFF804020
            // gives about {0.502, 0.251, 0.125, 1.0}.
            float[] colors = new float[]{
                    ((float) Color.red(this.blendColor)) / 255.0f,
                    ((float) Color.green(this.blendColor)) / 255.0f,
                    ((float) Color.blue(this.blendColor)) / 255.0f,
                    ((float) Color.alpha(this.blendColor)) / 255.0f};
            GPUFilter colorMatrixFilter = null;
            // Only EditorConfig.COLOR_FILTER builds a filter; any other mode passes null to
            // ImageFilters.applyFilter.
            switch (this.filterMode) {
                case EditorConfig.COLOR_FILTER:
                    colorMatrixFilter = new ColorMatrixFilter(colors);
                    break;
            }
            return ImageFilters.applyFilter(this.bitmap, colorMatrixFilter);
        }

        @Override
        protected final void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            PaintImageView.this.effectBitmap = bitmap;
            PaintImageView.this.effectReady = true;
            PaintImageView.this.touchEnabled = true;
            PaintImageView.this.invalidate();
        }
    }

    /**
     * onTouchEvent calls the undo and redo state callbacks only when a commit changes whether undo
     * or redo is available.
     */
    public interface OnPaintListener {
        void onReplayStart();

        void onReplayEnd();

        void onUndoStateChanged(boolean enabled);

        void onRedoStateChanged(boolean enabled);
    }

    public enum PaintMode {
        DRAW,
        ERASE
    }

    /**
     * History entry for one finished stroke. isUndoable reports false, overriding the interface
     * default of true.
     */
    final class StrokeAction implements StrokeCommand {
        private StrokeData stroke;

        StrokeAction(StrokeData strokeData) {
            this.stroke = strokeData;
        }

        @Override
        public final boolean isUndoable() {
            return false;
        }

        @Override
        public final void apply() {
            // Draws onto the committed layer, then rebuilds the overlay from it so the stroke
            // shows even before the next onDraw.
            paintCanvas.drawPath(stroke.path, stroke.paint);
            overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            overlayCanvas.drawBitmap(paintBitmap, 0.0f, 0.0f, drawPaint);
            if (onPaintListener != null) {
                OnPaintListener listener = PaintImageView.this.onPaintListener;
            }
        }
    }

    /**
     * Animates the image matrix between two matrices expressed relative to the fit matrix. It runs
     * for 200 ms and interpolates each of the nine values linearly.
     */
    final class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        private float[] startValues;
        private float[] endValues;
        private float[] currentValues;

        public MatrixAnimator(Matrix from, Matrix to) {
            this.startValues = new float[9];
            this.endValues = new float[9];
            this.currentValues = new float[9];
            setFloatValues(new float[]{0.0f, 1.0f});
            setDuration(200);
            addUpdateListener(this);
            from.getValues(this.startValues);
            to.getValues(this.endValues);
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            for (int i = 0; i < 9; i++) {
                this.currentValues[i] = this.startValues[i] + ((this.endValues[i] - this.startValues[i]) * floatValue);
            }
            // Each frame recomputes the fit matrix and applies the interpolated matrix after it,
            // so the animated values stay relative to fit-to-view.
            Matrix delta = MatrixUtils.obtainMatrix();
            delta.setValues(this.currentValues);
            Matrix imageMatrix = MatrixUtils.obtainMatrix();
            computeFitMatrix(imageMatrix);
            imageMatrix.postConcat(delta);
            setImageMatrix(imageMatrix);
            // A scale entry that grows or holds steady means the zoom ends at or above its start.
            // Examples are 0.6 to 1.0 after zooming out too far, or a pure pan with equal scales.
            // In that case the pinch scale state returns to 1.
            if (this.startValues[0] / this.endValues[0] <= 1.0f) {
                currentScale = 1.0f;
                startScale =  1.0f;
            }
            invalidate();
        }
    }

    /**
     * Path and paint pair that a StrokeAction draws; onTouchEvent gives it fresh copies.
     */
    final static class StrokeData {
        Path path;
        Paint paint;

        StrokeData(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    /**
     * Returns from multiplied by the inverse of to: the matrix that, applied after to, yields
     * from. clampMatrix uses it to express the current matrix relative to the fit matrix. The
     * caller owns the result, and the inverse is recycled here.
     */
    private static Matrix concatInverse(Matrix from, Matrix to) {
        Matrix result = MatrixUtils.obtainMatrixCopy(from);
        Matrix inverse = MatrixUtils.obtainMatrix();
        to.invert(inverse);
        result.preConcat(inverse);
        MatrixUtils.recycleMatrix(inverse);
        return result;
    }

    private void clampMatrix(Matrix matrix) {
        boolean needsAdjust;
        float scaleFix = 1.0f;
        Matrix current = MatrixUtils.obtainMatrixCopy(matrix);
        float currentScaleValue = MatrixUtils.getScaleValues(current)[0];
        Matrix fit = MatrixUtils.obtainMatrix();
        MatrixUtils.obtainMatrixCopy(computeFitMatrix(fit));
        // matrix relative to the fit-to-view matrix
        Matrix relative = MatrixUtils.obtainMatrixCopy(concatInverse(current, fit));
        float relativeScale = MatrixUtils.getScaleValues(relative)[0];
        float width = (float) getWidth();
        float height = (float) getHeight();
        // Scale correction: an absolute scale of 20 gives 15/20 = 0.75. If the relative scale
        // times the correction is then under 1, as with 0.8, the factor becomes 1/0.8 = 1.25, so
        // the fit-size floor wins over the cap.
        if (currentScaleValue > 15.0f) {
            scaleFix = 15.0f / currentScaleValue;
        }
        if (relativeScale * scaleFix < 1.0f) {
            scaleFix = 1.0f / relativeScale;
        }
        if (scaleFix != 1.0f) {
            needsAdjust = true;
        } else {
            needsAdjust = false;
        }
        Matrix scaled = MatrixUtils.obtainMatrixCopy(current);
        scaled.postScale(scaleFix, scaleFix, this.focusPoint.x, this.focusPoint.y);
        // Drawable bounds after the corrected matrix; getDrawable must return a drawable here.
        RectF bounds = MatrixUtils.obtainRect((float) getDrawable().getIntrinsicWidth(), (float) getDrawable().getIntrinsicHeight());
        scaled.mapRect(bounds);
        float dx;
        float dy;
        // An axis narrower than the view is centred; otherwise a gap at either edge is closed.
        // With width 1080 and bounds 100..2000, the image is wider and its left edge sits inside,
        // so dx = -100.
        if (bounds.right - bounds.left < width) {
            dx = (width / 2.0f) - ((bounds.right + bounds.left) / 2.0f);
        } else if (bounds.left > 0.0f) {
            dx = -bounds.left;
        } else if (bounds.right < width) {
            dx = width - bounds.right;
        } else {
            dx = 0.0f;
        }
        if (bounds.bottom - bounds.top < height) {
            dy = (height / 2.0f) - ((bounds.bottom + bounds.top) / 2.0f);
        } else if (bounds.top > 0.0f) {
            dy = -bounds.top;
        } else if (bounds.bottom < height) {
            dy = height - bounds.bottom;
        } else {
            dy = 0.0f;
        }
        if (dx != 0.0f || dy != 0.0f) {
            needsAdjust = true;
        }
        if (needsAdjust) {
            Matrix target = MatrixUtils.obtainMatrixCopy(relative);
            target.postScale(scaleFix, scaleFix, this.focusPoint.x, this.focusPoint.y);
            target.postTranslate(dx, dy);
            // Stops any running animation first so two animators do not both set the image matrix.
            cancelAnimation();

            matrixAnimator = new MatrixAnimator(relative, target);
            matrixAnimator.start();
            MatrixUtils.recycleMatrix(target);
        }
        MatrixUtils.recycleRect(bounds);
        MatrixUtils.recycleMatrix(scaled);
        MatrixUtils.recycleMatrix(current);
    }

    private void cancelAnimation() {
        if (matrixAnimator != null) {
            matrixAnimator.cancel();
            matrixAnimator = null;
        }
    }

    /**
     * The stroke width in layer pixels keeps the on-screen width equal to size: size 30 at
     * fitScale 0.5 and currentScale 2 gives 30 / 0.5 / 2 = 30. The blur radius is 0.3 times that
     * width. The paints are updated only once blurPaint exists, and brushPaint must exist by then
     * as well.
     */
    private void setBrushSize(float size) {
        brushSize = size;
        brushRadius = size * 1.25f;
        if (blurPaint != null) {
            float strokeWidth = (brushSize / fitScale) / currentScale;
            brushPaint.setStrokeWidth(strokeWidth);
            blurPaint.setStrokeWidth(strokeWidth);
            blurPaint.setMaskFilter(new BlurMaskFilter(0.3f * strokeWidth, BlurMaskFilter.Blur.NORMAL));
        }
    }

    /**
     * Fills outMatrix, or a new matrix when null, with the aspect-preserving centred fit of the
     * drawable's intrinsic size into the view. It needs a drawable.
     */
    public final Matrix computeFitMatrix(Matrix outMatrix) {
        if (outMatrix == null) {
            outMatrix = new Matrix();
        } else {
            outMatrix.reset();
        }
        RectF drawableRect = MatrixUtils.obtainRect((float) getDrawable().getIntrinsicWidth(), (float) getDrawable().getIntrinsicHeight());
        RectF viewBounds = MatrixUtils.obtainRect((float) getWidth(), (float) getHeight());
        outMatrix.setRectToRect(drawableRect, viewBounds, Matrix.ScaleToFit.CENTER);
        MatrixUtils.recycleRect(viewBounds);
        MatrixUtils.recycleRect(drawableRect);
        return outMatrix;
    }

    @Override
    public final void onUndo() {
        // Clearing first matters because drawBitmap blends: transparent pixels of baseBitmap would
        // otherwise leave old strokes behind.
        paintCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Undo restores the paint layer from baseBitmap; the remaining strokes are then replayed.
        paintCanvas.drawBitmap(baseBitmap, 0.0f, 0.0f, drawPaint);
    }

    @Override
    public final void onRedo() {
        // Drops the pending path; strokeReset keeps it from being committed unless the finger
        // moves again.
        strokePath.reset();
        strokeReset = true;
        invalidate();
    }

    public final int getInputColor() {
        return this.inputColor;
    }

    public final OnPaintListener getOnPaintListener() {
        return this.onPaintListener;
    }

    public final PaintMode getPaintMode() {
        return this.paintMode;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reapplied every frame so the stroke width follows the latest zoom.
        setBrushSize(brushSize);
        // The corners are mapped before the early return, so onTouchEvent gets current values even
        // while the effect is hidden or not ready.
        mapPoints[0] = 0.0f;
        mapPoints[1] = 0.0f;
        mapPoints[2] = (float) getWidth();
        mapPoints[3] = (float) getHeight();
        getImageMatrix().mapPoints(mapPoints);
        if (!effectReady || effectHidden) {
            return;
        }
        // The pending path is drawn over a fresh copy of the paint layer in the overlay every
        // frame. That layer follows pan and zoom through the image matrix.
        overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        overlayCanvas.drawBitmap(paintBitmap, 0.0f, 0.0f, drawPaint);
        overlayCanvas.drawPath(strokePath, paintMode == PaintMode.ERASE ? eraserPaint : brushPaint);
        canvas.drawBitmap(overlayBitmap, getImageMatrix(), brushPaint);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // On a size change, fitScale picks the limiting axis. A 2000x1000 bitmap in a 1080x1920
        // view has ratio 2, above 0.5625, so fitScale = 1080/2000 = 0.54. Without a base bitmap it
        // stays 1 and the brush width is not refreshed.
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewRect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            if (baseBitmap == null) {
                fitScale = 1.0f;
                return;
            }
            float width = (float) getWidth();
            float height = (float) getHeight();
            float width2 = (float) baseBitmap.getWidth();
            float height2 = (float) baseBitmap.getHeight();
            if (width2 / height2 > width / height) {
                fitScale = width / width2;
            } else {
                fitScale = height / height2;
            }
            setBrushSize(brushSize);
            fitMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // setImageMatrix takes effect only under ScaleType.MATRIX, so the first touch switches to
        // it.
        if (getScaleType() != ImageView.ScaleType.MATRIX) {
            setScaleType(ImageView.ScaleType.MATRIX);
        }
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        float x = event.getX();
        float y = event.getY();
        // touch position mapped back into unscaled view coordinates
        float pathX = (x - mapPoints[0]) / (mapPoints[2] - mapPoints[0]) * getWidth();
        float pathY = (y - mapPoints[1]) / (mapPoints[3] - mapPoints[1]) * getHeight();
        touchActive = true;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Every branch edits this copy, which is written back at the end of each event.
        Matrix matrix = new Matrix(getImageMatrix());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                strokeStarted = true;
                strokePath.reset();
                strokeReset = true;
                // A new stroke starts at the touch point; strokeReset stays true until a move adds
                // a segment.
                strokePath.moveTo(pathX, pathY);
                downX = pathX;
                downY = pathY;
                invalidate();
                OnPaintListener listener = this.onPaintListener;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger going down ends the stroke like a lift, so the part already drawn is
            // committed before pinching starts.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (strokeStarted && touchEnabled) {
                    StrokeCommand strokeCommand;
                    if (!(strokePath.isEmpty() || strokeReset)) {
                        // Copies of the path and paint, so later resets or brush changes do not
                        // alter the stored stroke.
                        strokeCommand = new StrokeAction(new StrokeData(new Path(strokePath), new Paint(paintMode == PaintMode.ERASE ? eraserPaint : brushPaint)));
                        strokeCommand.apply();
                        UndoRedoStack undoRedoStack = history;
                        boolean canUndo = undoRedoStack.hasUndo();
                        boolean canRedo = undoRedoStack.hasRedo();
                        // A full history drops one entry before the push, so it never grows past
                        // maxSize.
                        if (undoRedoStack.history.size() == undoRedoStack.maxSize) {
                            undoRedoStack.history.removeLast();
                        }
                        undoRedoStack.history.push(strokeCommand);
                        // A new stroke clears anything that could be redone.
                        undoRedoStack.redoStack.clear();
                        // Listeners hear only about changes. The first stroke on an empty history
                        // flips undo from false to true and fires both callbacks.
                        if (!(canUndo == undoRedoStack.hasUndo() && canRedo == undoRedoStack.hasRedo())) {
                            canUndo = undoRedoStack.hasUndo();
                            canRedo = undoRedoStack.hasRedo();
                            if (onPaintListener != null) {
                                onPaintListener.onUndoStateChanged(canUndo);
                                onPaintListener.onRedoStateChanged(canRedo);
                            }
                        }
                    }
                    strokePath.reset();
                    strokeReset = true;
                    strokeStarted = false;
                }
                // When the second finger lands, record the values that every following pinch move
                // scales and translates from.
                if (event.getPointerCount() >= 2 && !multiTouch) {
                    startSpread = MultiTouchUtils.getPointerDistance(event);
                    startMatrix.set(matrix);
                    startScale = currentScale;
                    MultiTouchUtils.getMidPoint(midPoint, event);
                    multiTouch = true;
                }
                // When the pinch ends on this event, the matrix is brought back within limits.
                if (event.getPointerCount() <= 1 && multiTouch) {
                    multiTouch = false;
                    clampMatrix(matrix);
                }
                if (action == MotionEvent.ACTION_UP) {
                    clampMatrix(matrix);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchEnabled && strokeStarted) {
                    // Moves under 4 px on both axes are ignored. Each accepted point ends a curve
                    // whose control is the previous point and whose end is the midpoint. From
                    // (100,100) to (110,100) it curves to (105,100), which smooths the line.
                    if (Math.abs(pathX - downX) >= 4.0f || Math.abs(pathY - downY) >= 4.0f) {
                        strokePath.quadTo(downX, downY, (downX + pathX) / 2.0f, (downY + pathY) / 2.0f);
                        strokeReset = false;
                        downX = pathX;
                        downY = pathY;
                        invalidate();
                    }
                }
                if (event.getPointerCount() >= 2 && multiTouch) {
                    // Rebuilt from the start matrix on each move, so error does not build up
                    // across events.
                    matrix.set(startMatrix);
                    PointF pointF = new PointF();
                    MultiTouchUtils.getMidPoint(pointF, event);
                    matrix.postTranslate(pointF.x - midPoint.x, pointF.y - midPoint.y);
                    float pointerDistance = MultiTouchUtils.getPointerDistance(event);
                    // Scaling applies only while the fingers are more than 5 px apart.
                    if (pointerDistance > 5.0f) {
                        float scaleFactor = pointerDistance / startSpread;
                        // Total zoom is capped at 15: startScale 5 with factor 4 would give 20, so
                        // the factor becomes 3.
                        if (scaleFactor * startScale > 15.0f) {
                            scaleFactor = 15.0f / startScale;
                        } else if (scaleFactor * startScale < 0.0f) {
                            scaleFactor = 0.0f / startScale;
                        }
                        matrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                        currentScale = startScale * scaleFactor;
                        // The current finger midpoint becomes the focus that clampMatrix scales
                        // around.
                        float[] midpoint = MatrixUtils.midpoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        focusPoint.set(midpoint[0], midpoint[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Refreshes the stroke width for the zoom reached, then keeps currentScale within
                // 0 to 15.
                setBrushSize(brushSize);
                if (currentScale > 15.0f) {
                    currentScale = 15.0f;
                } else if (currentScale < 0.0f) {
                    currentScale = 0.0f;
                }
                multiTouch = false;
                break;
            default:
                break;
        }
        // Runs for every action, including ones that leave the matrix unchanged.
        setImageMatrix(matrix);
        return true;
    }

    public final void setBrushSizeProgress(float progress) {
        // progress is not clamped, so values outside 0..1 give sizes outside the range.
        setBrushSize(MIN_BRUSH_SIZE + (progress * (MAX_BRUSH_SIZE - MIN_BRUSH_SIZE)));
    }

    public final void setEffectHidden(boolean hidden) {
        // Hiding makes onDraw skip the paint layer without clearing it.
        this.effectHidden = hidden;
        invalidate();
    }

    public final void setOnPaintListener(OnPaintListener onPaintListener) {
        this.onPaintListener = onPaintListener;
    }

    public final void setPaintMode(PaintMode paintMode) {
        this.paintMode = paintMode;
    }
}
