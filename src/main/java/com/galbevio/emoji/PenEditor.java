package com.galbevio.emoji;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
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
     * The first entry supplies the starting pen color and paint mode in setupCanvas, and the array
     * order is the order of the pen menu options.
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
    protected final void onSave() {
        super.onSave();
        // The event is logged only after super.onSave returns without throwing.
        EventLogger2.logEvent("app_photo_edit_saved", "feature", "pen");
    }

    @Override
    protected final void setupCanvas() {
        // Super runs first because the steps below read imageView and controller, which this
        // method does not assign.
        super.setupCanvas();

        // initialize paint image view
        PaintImageView view = this.imageView;
        Bitmap bitmap = controller.host.bitmap;
        int inputColor = activity.getResources()
                .getColor(colors[0].colorResId);
        int paintMode = colors[0].paintMode;
        view.sourceBitmap = bitmap;
        view.penColor = inputColor;
        view.paintMode = paintMode;

        // work on a half-size copy of the source bitmap
        view.scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        // Bounds follow the half-size bitmap, not the source. A 4000 x 3000 photo gives 2000 x
        // 1500, and integer division turns an odd width of 1001 into 500.
        view.bitmapBounds.set(0.0F, 0.0F, view.scaledBitmap.getWidth(), view.scaledBitmap.getHeight());
        view.setImageBitmap(view.scaledBitmap);
        // Draw, mask and stroke layers are separate mutable ARGB_8888 copies, because a Canvas can
        // only wrap a mutable bitmap.
        view.drawBitmap = view.scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        view.drawCanvas = new Canvas(view.drawBitmap);
        view.maskBitmap = view.scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        view.maskCanvas = new Canvas(view.maskBitmap);
        view.drawPath = new Path();
        view.touchEnabled = true;
        view.strokeWidth = DisplayUtils.dpToPx(5);
        // The touch radius is 1.25 times the stroke. At a density of 2, 5dp is 10px and the radius
        // is 12.5px.
        view.touchRadius = view.strokeWidth * 1.25F;

        // eraser paint clears pixels along the path
        view.erasePaint = new Paint(1);
        view.erasePaint.setStyle(Paint.Style.STROKE);
        // Dividing by view.scale keeps the on-screen width constant. A scale of 0 would give an
        // infinite width.
        view.erasePaint.setStrokeWidth(view.strokeWidth / view.scale);
        view.erasePaint.setDither(true);
        view.erasePaint.setMaskFilter(new BlurMaskFilter(view.strokeWidth * 0.3F, BlurMaskFilter.Blur.NORMAL));
        view.erasePaint.setColor(-65536);
        view.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        view.erasePaint.setPathEffect(new CornerPathEffect(10.0F));
        // CLEAR makes the paint color irrelevant; pixels under the path become transparent.
        view.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        view.bitmapPaint = new Paint(1);
        view.bitmapPaint.setDither(true);
        view.bitmapPaint.setFilterBitmap(true);

        view.maskPaint = new Paint(1);
        // DST_OUT removes destination pixels wherever the mask source is opaque.
        view.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        view.outlinePaint = new Paint(1);
        view.outlinePaint.setStyle(Paint.Style.STROKE);
        view.outlinePaint.setStrokeWidth(PaintImageView.OUTLINE_WIDTH);
        view.outlinePaint.setDither(true);
        view.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        view.outlinePaint.setColor(-1);

        view.cursorPaint = new Paint(1);
        view.cursorPaint.setStyle(Paint.Style.STROKE);
        view.cursorPaint.setStrokeWidth(PaintImageView.OUTLINE_WIDTH);
        view.cursorPaint.setDither(true);
        view.cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        view.cursorPaint.setColor(-1);
        // This replaces the OUTLINE_WIDTH set a few lines above, so the cursor is stroked at
        // cursorWidth.
        view.cursorPaint.setStrokeWidth(view.cursorWidth);

        view.isDrawing = false;
        view.isModified = false;
        // Drawing and modified flags are reset before the mask task starts, so it begins from an
        // untouched state. The thread pool executor keeps it from queuing behind other AsyncTasks
        // on the default serial executor.
        view.new MaskTask(view.scaledBitmap, inputColor, paintMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        view.strokePaint = new Paint(5);
        view.strokePaint.setStyle(Paint.Style.STROKE);
        view.strokePaint.setFilterBitmap(true);
        view.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        view.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        view.strokePaint.setStrokeWidth(view.strokeWidth / view.scale);
        view.strokePaint.setColor(-16777216);
        view.strokeBitmap = view.scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        view.strokeCanvas = new Canvas(view.strokeBitmap);
        view.history.target = view;

        // prepare menu items
        for (PenColor color : colors) {
            // One option per pen color, in array order, carrying its label, color and paint mode.
            menuOptions.add(new PenColorOption(color.labelResId, color.colorResId, color.paintMode));
        }

    }

}
