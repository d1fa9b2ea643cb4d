package com.tormerio.recentpic.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.galbevio.emoji.AnchorResizer;
import com.galbevio.emoji.CropConfig;
import com.galbevio.emoji.ResizeConstraints;

/**
 * The crop window drawn over the image: dims the outside, and its edges, corners or whole window
 * are dragged within the image bounds.
 */
public class CropOverlayView extends View implements ResizeConstraints {
    private final RectF cropWindow = new RectF();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private CropImageOptions options = new CropImageOptions();
    private CropConfig.CropShape cropShape = CropConfig.CropShape.RECTANGLE;
    private float minWidth;
    private float minHeight;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    /** Whether the window keeps aspectRatioX:aspectRatioY. */
    public boolean fixAspectRatio;
    private int dragEdges;
    private AnchorResizer resizer;

    public CropOverlayView(Context context) {
        super(context);
    }

    public void setInitialAttributeValues(CropImageOptions options) {
        this.options = options;
        fixAspectRatio = options.fixAspectRatio;
        aspectRatioX = options.aspectRatioX;
        aspectRatioY = options.aspectRatioY;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(options.borderCornerOffset);
        borderPaint.setColor(options.guidelinesColor);
        backgroundPaint.setColor(options.overlayColor);
    }

    public void setCropShape(CropConfig.CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    /**
     * Smallest window: the minimum crop size in view pixels, scaled by the view-to-image ratio.
     */
    public void setMinCropWindowSize(float viewWidth, float viewHeight, float scaleFactorWidth, float scaleFactorHeight) {
        minWidth = Math.min(viewWidth, options.outputWidth / scaleFactorWidth);
        minHeight = Math.min(viewHeight, options.outputHeight / scaleFactorHeight);
    }

    /**
     * Image corners in view coordinates (x,y pairs); the window is reset to the whole image.
     */
    public void setBounds(float[] boundsPoints, int viewWidth, int viewHeight) {
        bounds.set(Math.max(0, Math.min(boundsPoints[0], boundsPoints[6])), Math.max(0, Math.min(boundsPoints[1], boundsPoints[3])),
                Math.min(viewWidth, Math.max(boundsPoints[2], boundsPoints[4])), Math.min(viewHeight, Math.max(boundsPoints[5], boundsPoints[7])));
        setCropWindowRect(bounds);
    }

    public RectF getCropWindowRect() {
        return new RectF(cropWindow);
    }

    public void setCropWindowRect(RectF rect) {
        cropWindow.set(rect);
        cropWindow.intersect(bounds);
        if (fixAspectRatio) {
            fitAspectRatio();
        }
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        if (fixAspectRatio) {
            fitAspectRatio();
            invalidate();
        }
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    public void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = aspectRatioY;
    }

    /**
     * The largest window of the fixed ratio that fits the image, centred on the current window.
     */
    private void fitAspectRatio() {
        float ratio = (float) aspectRatioX / aspectRatioY;
        float width = Math.min(bounds.width(), bounds.height() * ratio);
        float height = width / ratio;
        float left = Math.max(bounds.left, Math.min(cropWindow.centerX() - width / 2, bounds.right - width));
        float top = Math.max(bounds.top, Math.min(cropWindow.centerY() - height / 2, bounds.bottom - height));
        cropWindow.set(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), cropWindow.top, backgroundPaint);
        canvas.drawRect(0, cropWindow.bottom, getWidth(), getHeight(), backgroundPaint);
        canvas.drawRect(0, cropWindow.top, cropWindow.left, cropWindow.bottom, backgroundPaint);
        canvas.drawRect(cropWindow.right, cropWindow.top, getWidth(), cropWindow.bottom, backgroundPaint);
        if (cropShape == CropConfig.CropShape.OVAL) {
            canvas.drawOval(cropWindow, borderPaint);
        } else {
            canvas.drawRect(cropWindow, borderPaint);
        }
    }

    @Override
    public float getMinWidth() {
        return minWidth;
    }

    @Override
    public float getMinHeight() {
        return minHeight;
    }

    @Override
    public float getMaxWidth() {
        return bounds.width();
    }

    @Override
    public float getMaxHeight() {
        return bounds.height();
    }

    @Override
    public RectF getRect() {
        return cropWindow;
    }

    /**
     * Edges within the touch radius are dragged (1 left, 2 top, 4 right, 8 bottom); a touch inside
     * away from the edges moves the whole window. A fixed-ratio window only moves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float radius = options.borderCornerThickness;
                dragEdges = 0;
                if (!fixAspectRatio) {
                    dragEdges |= Math.abs(x - cropWindow.left) < radius ? 1 : 0;
                    dragEdges |= Math.abs(y - cropWindow.top) < radius ? 2 : 0;
                    dragEdges |= Math.abs(x - cropWindow.right) < radius ? 4 : 0;
                    dragEdges |= Math.abs(y - cropWindow.bottom) < radius ? 8 : 0;
                    if ((dragEdges & 5) == 5) dragEdges &= Math.abs(x - cropWindow.left) < Math.abs(x - cropWindow.right) ? ~4 : ~1;
                    if ((dragEdges & 10) == 10) dragEdges &= Math.abs(y - cropWindow.top) < Math.abs(y - cropWindow.bottom) ? ~8 : ~2;
                }
                if (dragEdges == 0 && !cropWindow.contains(x, y)) {
                    return false;
                }
                int[] anchors = {AnchorResizer.Anchor.CENTER, AnchorResizer.Anchor.LEFT, AnchorResizer.Anchor.TOP, AnchorResizer.Anchor.TOP_LEFT,
                        AnchorResizer.Anchor.RIGHT, 0, AnchorResizer.Anchor.TOP_RIGHT, 0, AnchorResizer.Anchor.BOTTOM, AnchorResizer.Anchor.BOTTOM_LEFT,
                        0, 0, AnchorResizer.Anchor.BOTTOM_RIGHT};
                resizer = new AnchorResizer(anchors[dragEdges], this, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float toX = x + resizer.offset.x;
                float toY = y + resizer.offset.y;
                float ratio = (float) aspectRatioX / aspectRatioY;
                if (dragEdges == 0) {
                    cropWindow.offset(toX - cropWindow.centerX(), toY - cropWindow.centerY());
                    AnchorResizer.keepInside(cropWindow, bounds, 0);
                }
                if ((dragEdges & 1) != 0) resizer.clampLeft(cropWindow, toX, bounds, 0, ratio, false, false);
                if ((dragEdges & 2) != 0) resizer.clampTop(cropWindow, toY, bounds, 0, ratio, false, false);
                if ((dragEdges & 4) != 0) resizer.clampRight(cropWindow, toX, bounds, getWidth(), 0, ratio, false, false);
                if ((dragEdges & 8) != 0) resizer.clampBottom(cropWindow, toY, bounds, getHeight(), 0, ratio, false, false);
                invalidate();
                break;
        }
        return true;
    }
}
