/*
 * Editor for drawing on the photo with a pen colour. When the feature opens, closeFeature prepares
 * the shared paint view: a half-size copy of the session's working bitmap, separate mutable layers
 * each with its own canvas, the paints for stroke, eraser, blending and edges, and a background
 * effect task, and then fills the colour list. The first entry in colors is the starting pen
 * colour and mode.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;

/**
 * PenEditor lets the user draw on the photo with one of several pen colors.
 */
public final class PenEditor
        extends BaseEditor {

    /**
     * Each entry uses the same resource for its colour and its label.
     */
    private static PenColor[] colors = {
            new PenColor(R.color.l9, R.color.l9, EditorConfig.DEFAULT_PAINT_MODE),
            new PenColor(R.color.l_, R.color.l_, EditorConfig.DEFAULT_PAINT_MODE),
                        new PenColor(R.color.la, R.color.la, EditorConfig.DEFAULT_PAINT_MODE),
                        new PenColor(R.color.lb, R.color.lb, EditorConfig.DEFAULT_PAINT_MODE),
                        new PenColor(R.color.lc, R.color.lc, EditorConfig.DEFAULT_PAINT_MODE)
    };

    static final class PenColor {

        int colorResId;

        int labelResId;

        int paintMode;

        PenColor(int colorResId, int labelResId, int paintMode) {
            this.colorResId = colorResId;
            this.labelResId = labelResId;
            this.paintMode = paintMode;
        }

    }

    public PenEditor(Activity activity, Bundle savedInstanceState) {
        super(activity, savedInstanceState);
    }

    @Override
    protected final void createContainer() {
        super.createContainer();
        EventLogger2.logEvent("app_photo_edit_saved", "feature", "pen");
    }

    /**
     * Needs the editor session's working bitmap and paintView to be present, since both are used
     * without checks.
     */
    @Override
    protected final void closeFeature() {
        super.closeFeature();

        // initialize paint image view
        PaintImageView view = this.paintView;
        Bitmap bitmap = getEditorSession().workingBitmap;
        int inputColor = context.getResources()
                .getColor(colors[0].colorResId);
        int paintMode = colors[0].paintMode;
        view.bitmap = bitmap;
        view.inputColor = inputColor;
        view.colorMode = paintMode;

        // work on a half-size copy of the source bitmap
        view.baseBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        view.imageRect.set(0.0F, 0.0F, view.baseBitmap.getWidth(), view.baseBitmap.getHeight());
        view.setImageBitmap(view.baseBitmap);
        // The paint, overlay and cached layers are separate mutable ARGB_8888 copies, so drawing
        // on one leaves the others and the base untouched.
        view.paintBitmap = view.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        view.paintCanvas = new Canvas(view.paintBitmap);
        view.overlayBitmap = view.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        view.overlayCanvas = new Canvas(view.overlayBitmap);
        view.strokePath = new Path();
        view.touchEnabled = true;
        view.brushSize = DisplayUtils.dpToPx(5);
        // For example, a brushSize of 15 px gives a radius of 18.75 px.
        view.brushRadius = view.brushSize * 1.25F;

        // eraser paint clears pixels along the path
        view.eraserPaint = new Paint(1);
        view.eraserPaint.setStyle(Paint.Style.STROKE);
        // Dividing by view.fitScale keeps the on-screen width constant. A scale of 0 would give an
        // infinite width.
        view.eraserPaint.setStrokeWidth(view.brushSize / view.fitScale);
        view.eraserPaint.setDither(true);
        view.eraserPaint.setMaskFilter(new BlurMaskFilter(view.brushSize * 0.3F, BlurMaskFilter.Blur.NORMAL));
        view.eraserPaint.setColor(-65536);
        view.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        view.eraserPaint.setPathEffect(new CornerPathEffect(10.0F));
        // With CLEAR the stroke colour has no effect: pixels under the stroke become fully
        // transparent.
        view.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        view.drawPaint = new Paint(1);
        view.drawPaint.setDither(true);
        view.drawPaint.setFilterBitmap(true);

        view.clearPaint = new Paint(1);
        // DST_OUT removes destination pixels wherever this paint draws opaque content.
        view.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        view.blurPaint = new Paint(1);
        view.blurPaint.setStyle(Paint.Style.STROKE);
        view.blurPaint.setStrokeWidth(PaintImageView.EDGE_WIDTH);
        view.blurPaint.setDither(true);
        view.blurPaint.setStrokeJoin(Paint.Join.ROUND);
        view.blurPaint.setColor(Color.WHITE);

        view.layerPaint = new Paint(1);
        view.layerPaint.setStyle(Paint.Style.STROKE);
        view.layerPaint.setStrokeWidth(PaintImageView.EDGE_WIDTH);
        view.layerPaint.setDither(true);
        view.layerPaint.setStrokeJoin(Paint.Join.ROUND);
        view.layerPaint.setColor(Color.WHITE);
        // This later call replaces EDGE_WIDTH, so layerPaint ends with a stroke width of padding.
        view.layerPaint.setStrokeWidth(view.padding);

        // Both flags start false before the background effect task is launched.
        view.strokeStarted = false;
        view.effectReady = false;
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        view.new ApplyEffectTask(view.baseBitmap, inputColor, paintMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        // Flags 5 combine ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG.
        view.brushPaint = new Paint(5);
        view.brushPaint.setStyle(Paint.Style.STROKE);
        view.brushPaint.setFilterBitmap(true);
        view.brushPaint.setStrokeJoin(Paint.Join.ROUND);
        view.brushPaint.setStrokeCap(Paint.Cap.ROUND);
        // Divided by fitScale for the same reason as the eraser, so both strokes draw at the same
        // width.
        view.brushPaint.setStrokeWidth(view.brushSize / view.fitScale);
        view.brushPaint.setColor(Color.BLACK);
        view.cachedBitmap = view.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        view.bufferCanvas = new Canvas(view.cachedBitmap);
        view.history.listener = view;

        // prepare menu items
        for (PenColor color : colors) {
            colorList.add(new PenColorOption(color.labelResId, color.colorResId, color.paintMode));
        }

    }

}
