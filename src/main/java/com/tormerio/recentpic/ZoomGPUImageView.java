package com.tormerio.recentpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galbevio.emoji.GPUFilter;
import com.galbevio.emoji.GlImage;

/**
 * The photo editor's image view: shows the image through the current filter and zooms by pinch
 * while zoom is enabled.
 */
public class ZoomGPUImageView extends AppCompatImageView {
    private Bitmap image;
    private GPUFilter filter;
    private Bitmap renderedBitmap;
    private boolean zoomEnable;
    private final ScaleGestureDetector scaleDetector;

    public ZoomGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
        render();
    }

    public void setFilter(GPUFilter filter) {
        this.filter = filter;
        render();
    }

    private void render() {
        renderedBitmap = image == null || filter == null ? image : filter.apply(new GlImage.Frame(image)).bitmap;
        setImageBitmap(renderedBitmap);
    }

    /**
     * The image as shown, with the filter applied.
     */
    public Bitmap getRenderedBitmap() {
        return renderedBitmap;
    }

    public void resetZoom() {
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    /**
     * Copies the image-to-view matrix into out, or into a new matrix when out is null.
     */
    public Matrix getImageMatrix(Matrix out) {
        if (out == null) {
            out = new Matrix();
        }
        out.set(getImageMatrix());
        return out;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return zoomEnable ? scaleDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
