/*
 * Runs a freehand paint panel over the image being edited. It uses a PaintImageView for strokes, a
 * one-row grid of colour swatches, a brush-size slider with an eraser toggle, and undo and redo
 * buttons. show() builds every widget, so the click handlers, slideEditOut and onColorSelected
 * only work once it has run. Undo and redo move StrokeCommands between the paint view's history
 * and redoStack and then re-enable the buttons, while the paint listener reports the same states
 * back. createContainer flattens the strokes onto the base bitmap and hands the rendered result to
 * the RevertEditor presenter.
 */
package com.galbevio.emoji;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.tormerio.recentpic.ZoomGPUImageView;

import java.util.ArrayList;

public class BaseEditor extends SlidingFeaturePanel implements ImageEditor.EditCallback, ColorAdapter.OnColorSelectedListener  {
    /**
     * Field initializers run after the superclass constructor, so context must already be assigned
     * there. The two eraser drawables are swapped on eraserButton to show whether erase mode is
     * on.
     */
    private Drawable eraserIcon = context.getResources().getDrawable(R.drawable.ic_eraser);

    private Drawable eraserPressedIcon = context.getResources().getDrawable(R.drawable.ic_eraser_pressed);

    /**
     * Assigned in show() from this.editor, so it is null until then; createContainer writes the
     * flattened bitmap into its restoredBitmap.
     */
    protected ImageEditor.RevertEditor presenter;

    /**
     * Created together with the panel, before any other view exists. show() attaches it full-size
     * to sideContainer, and its history stacks drive the undo and redo buttons.
     */
    PaintImageView paintView = new PaintImageView(context);

    /**
     * show() uses the size of this list as the grid's span count, and GridLayoutManager rejects a
     * span count below 1, so it must hold at least one option before show().
     */
    ArrayList<PenColorOption> colorList = new ArrayList<>();

    private ImageView undoButton;

    private ImageView redoButton;

    private ImageView eraserButton;

    private RelativeLayout colorContainer;

    private ColorAdapter colorAdapter;

    private SizeSliderView sizeSelector;

    private RelativeLayout sliderContainer;

    private LinearLayout toolbarLayout;

    BaseEditor(Activity activity, Bundle bundle) {
        super(activity, bundle);
        // The listener can fire before show() has built the buttons, so each callback checks for
        // null. Undo and redo are made visible again only when a replay ends.
        this.paintView.setOnPaintListener(new PaintImageView.OnPaintListener() {
            public final void onReplayStart() {
            }

            public final void onReplayEnd() {
                if (undoButton != null && redoButton != null) {
                    undoButton.setVisibility(View.VISIBLE);
                    redoButton.setVisibility(View.VISIBLE);
                }
            }

            // Mirrors the paint view's undo availability onto the button; the click handlers below
            // also set it directly after changing the stacks.
            public final void onUndoStateChanged(boolean enabled) {
                if (undoButton != null) {
                    undoButton.setEnabled(enabled);
                }
            }

            public final void onRedoStateChanged(boolean enabled) {
                if (redoButton != null) {
                    redoButton.setEnabled(enabled);
                }
            }
        });
    }

    /**
     * Redo: when a paint bitmap exists and a command is waiting, moves the top command from
     * redoStack back onto history and re-applies it. Button states are snapshotted first and
     * refreshed only if either availability flipped. For example, popping the last redo turns
     * hasRedo from true to false, which disables the redo button.
     */
    private void onApplyClick(View view) {
        PaintImageView paintView2 = this.paintView;
        if (paintView2.paintBitmap != null && paintView2.history.hasRedo()) {
            UndoRedoStack undoRedoStack = paintView2.history;
            if (!undoRedoStack.redoStack.isEmpty()) {
                boolean hasUndo = undoRedoStack.hasUndo();
                boolean hasRedo = undoRedoStack.hasRedo();
                // Popped before being pushed, so a command is never on both stacks at once.
                StrokeCommand command = undoRedoStack.redoStack.pop();
                undoRedoStack.history.push(command);
                command.apply();
                if (hasUndo != undoRedoStack.hasUndo() || hasRedo != undoRedoStack.hasRedo()) {
                    undoButton.setEnabled(undoRedoStack.hasUndo());
                    redoButton.setEnabled(undoRedoStack.hasRedo());
                }
            }
        }
    }

    /**
     * Undo: moves the top command from history onto redoStack. The listener's onUndo and onRedo
     * calls bracket the step, and the buttons are refreshed only when hasUndo or hasRedo changed.
     */
    private void onCloseClick(View view) {
        PaintImageView paintView2 = this.paintView;
        if (paintView2.paintBitmap != null && paintView2.history.hasUndo()) {
            UndoRedoStack undoRedoStack = paintView2.history;
            if (!undoRedoStack.history.isEmpty()) {
                boolean hasUndo = undoRedoStack.hasUndo();
                boolean hasRedo = undoRedoStack.hasRedo();
                StrokeCommand command = undoRedoStack.history.pop();
                undoRedoStack.redoStack.push(command);
                if (undoRedoStack.listener != null) {
                    undoRedoStack.listener.onUndo();
                }
                // A command that cannot be reverted on its own is undone by replaying the remaining history
                if (!command.isUndoable()) {
                    // Walks indices from size-1 down to 0, re-applying each command still in
                    // history; the command just popped is not among them.
                    for (int size = undoRedoStack.history.size() - 1; size >= 0; size--) {
                        undoRedoStack.history.get(size).apply();
                    }
                }
                if (undoRedoStack.listener != null) {
                    undoRedoStack.listener.onRedo();
                }
                if (hasUndo != undoRedoStack.hasUndo() || hasRedo != undoRedoStack.hasRedo()) {
                    undoButton.setEnabled(undoRedoStack.hasUndo());
                    redoButton.setEnabled(undoRedoStack.hasRedo());
                }
            }
        }
    }

    /**
     * Toggles the eraser. Entering erase mode saves the highlighted swatch in previousIndex and
     * sets selectedIndex to -1, so no swatch looks selected; leaving it restores the saved index.
     * For example, with swatch 3 selected, erase and then draw again re-highlights swatch 3. Any
     * other paint mode leaves everything unchanged.
     */
    private void slideEditOut(View view) {
        PaintImageView.PaintMode paintMode = this.paintView.getPaintMode();
        if (paintMode == PaintImageView.PaintMode.DRAW) {
            this.eraserButton.setImageDrawable(eraserPressedIcon);
            this.paintView.setPaintMode(PaintImageView.PaintMode.ERASE);
            ColorAdapter colorAdapter2 = this.colorAdapter;
            colorAdapter2.previousIndex = colorAdapter2.selectedIndex;
            colorAdapter2.selectedIndex = -1;
            colorAdapter2.notifyDataSetChanged();
        } else if (paintMode == PaintImageView.PaintMode.ERASE) {
            this.eraserButton.setImageDrawable(eraserIcon);
            this.paintView.setPaintMode(PaintImageView.PaintMode.DRAW);
            ColorAdapter colorAdapter4 = this.colorAdapter;
            colorAdapter4.selectedIndex = colorAdapter4.previousIndex;
            colorAdapter4.notifyDataSetChanged();
        }
    }

    /**
     * Clears the zoom view's image; show() posts this call 10 ms later rather than making it
     * directly.
     */
    private void resetImage() {
        zoomView.setImage(null);
    }

    @Override
    protected void createContainer() {
        ZoomGPUImageView imageView = this.zoomView;
        // The scale factor maps the overlay's width onto the base bitmap's width and is used for
        // both axes. For example, a 2000 px bitmap over a 1000 px overlay gives 2.0, so the
        // painted layer is drawn at twice its size.
        float width = ((float) this.paintView.bitmap.getWidth()) / ((float) this.paintView.overlayBitmap.getWidth());
        Matrix matrix = new Matrix();
        matrix.setScale(width, width);
        // The composite takes the base bitmap's size; the base is drawn first and the strokes on
        // top, both with brushPaint.
        Bitmap overlay = Bitmap.createBitmap(this.paintView.bitmap.getWidth(), this.paintView.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.drawBitmap(this.paintView.bitmap, 0.0f, 0.0f, this.paintView.brushPaint);
        canvas.drawBitmap(this.paintView.paintBitmap, matrix, this.paintView.brushPaint);
        imageView.setImage(overlay);
        // Read back from the zoom view after setImage and stored before super.createContainer()
        // runs.
        this.presenter.restoredBitmap = this.zoomView.getRenderedBitmap();
        super.createContainer();
    }

    protected void closeFeature() {
    }

    /**
     * Picking a swatch leaves erase mode and restores the eraser icon, then sets the brush colour.
     * ColorAdapter passes -1 for an option without a paint colour, and -1 read as an ARGB int is
     * opaque white (0xFFFFFFFF).
     */
    @Override
    public final void onColorSelected(int i) {
        if (this.paintView != null) {
            if (this.paintView.getPaintMode() == PaintImageView.PaintMode.ERASE) {
                this.paintView.setPaintMode(PaintImageView.PaintMode.DRAW);
                this.eraserButton.setImageDrawable(eraserIcon);
            }
            this.paintView.brushPaint.setColor(i);
        }
    }

    @Override
    protected final ImageEditor.EditOperations createEditor() {
        // Builds a RevertEditor inner instance bound to the current editor session; show() later
        // casts this.editor back to that type.
        return getEditorSession().new RevertEditor(this);
    }

    @Override
    public final void onResumeEditor() {
        super.onResumeEditor();
        this.paintView.setEffectHidden(true);
        this.sliderContainer.setVisibility(View.INVISIBLE);
        this.toolbarLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPauseEditor() {
        super.onPauseEditor();
        this.paintView.setEffectHidden(false);
        this.sliderContainer.setVisibility(View.VISIBLE);
        this.toolbarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void show() {
        super.show();
        // The cast assumes this.editor is the RevertEditor from createEditor(); any other type
        // would throw ClassCastException.
        this.presenter = (ImageEditor.RevertEditor) this.editor;
        this.zoomView.setZoomEnable(false);
        // Handler() binds to the calling thread's Looper, so the clear cannot run until show() has
        // returned, including the refreshView call at its end.
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                BaseEditor.this.resetImage();
            }
        }, 10);
        closeFeature();
        this.sliderContainer = new RelativeLayout(this.context);
        this.sizeSelector = new SizeSliderView(this.context);
        int screenWidth = ScreenUtils2.getScreenWidth();
        Double.isNaN((double) screenWidth);
        int dpToPx = ScreenUtils2.dpToPx(50);
        // The slider is 60% of the screen width and 50 dp tall. Rule 14 is CENTER_HORIZONTAL and
        // rule 12 is ALIGN_PARENT_BOTTOM, so it sits centred at the bottom of sliderContainer.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (((double) screenWidth) * 0.6d), dpToPx);
        layoutParams.addRule(14);
        layoutParams.addRule(12);
        this.sizeSelector.setLayoutParams(layoutParams);
        this.sizeSelector.setStyle(1);
        // Maps a slider index to a 0..1 brush fraction; with 5 sizes, index 2 gives 2/4 = 0.5. The
        // float cast keeps the division from truncating to 0.
        this.sizeSelector.setSelectChangedListener(index -> this.paintView.setBrushSizeProgress((float) index / (this.sizeSelector.getSizeCount() - 1)));
        this.sliderContainer.addView(this.sizeSelector);
        this.eraserButton = new ImageView(this.context);
        this.eraserButton.setImageDrawable(eraserIcon);
        this.eraserButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                BaseEditor.this.slideEditOut(view);
            }
        });
        this.sizeSelector.setCurrentSelect(2);
        int dpToPx2 = ScreenUtils2.dpToPx(36);
        int dpToPx3 = ScreenUtils2.dpToPx(36);
        // The eraser is a 36 dp square with 8 dp margins. Rules 21 (ALIGN_PARENT_END) and 12
        // (ALIGN_PARENT_BOTTOM) pin it to the bottom end corner beside the slider.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dpToPx2, dpToPx3);
        int dpToPx4 = ScreenUtils2.dpToPx(8);
        layoutParams2.setMargins(dpToPx4, dpToPx4, dpToPx4, dpToPx4);
        layoutParams2.addRule(21);
        layoutParams2.addRule(12);
        this.eraserButton.setLayoutParams(layoutParams2);
        this.sliderContainer.addView(this.eraserButton);
        this.toolbarLayout = new LinearLayout(this.context);
        // Gravity 17 is CENTER, so undo, a 15 dp Space and redo sit centred in the toolbar row.
        this.toolbarLayout.setGravity(17);
        this.undoButton = new ImageButton(this.context);
        this.redoButton = new ImageButton(this.context);
        this.undoButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.fh));
        this.redoButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.fg));
        // Transparent backgrounds remove the ImageButton's default button background from behind
        // the icons.
        this.undoButton.setBackgroundColor(Color.TRANSPARENT);
        this.redoButton.setBackgroundColor(Color.TRANSPARENT);
        Space space = new Space(this.context);
        this.toolbarLayout.addView(this.undoButton);
        this.toolbarLayout.addView(space, ScreenUtils2.dpToPx(15), -1);
        this.toolbarLayout.addView(this.redoButton);
        // Undo goes through onCloseClick and redo through onApplyClick.
        this.undoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                BaseEditor.this.onCloseClick(view);
            }
        });
        this.redoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                BaseEditor.this.onApplyClick(view);
            }
        });
        // Initial enabled states come from the paint view's existing history, which lives as long
        // as the panel does.
        this.undoButton.setEnabled(this.paintView.history.hasUndo());
        this.redoButton.setEnabled(this.paintView.history.hasRedo());
        this.undoButton.setVisibility(this.paintView.strokeStarted ? View.INVISIBLE : View.VISIBLE);
        this.redoButton.setVisibility(this.paintView.strokeStarted ? View.INVISIBLE : View.VISIBLE);
        // The slider container fills sideContainer with a 10 dp top margin. The paint view (-1 is
        // MATCH_PARENT) is added first, so it draws at the back, and the toolbar spans the width
        // at wrap-content height.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3.setMargins(0, ScreenUtils2.dpToPx(10), 0, 0);
        this.sideContainer.addView(this.paintView, -1, -1);
        this.sideContainer.addView(this.sliderContainer, layoutParams3);
        this.sideContainer.addView(this.toolbarLayout, -1, -2);
        this.colorContainer = new RelativeLayout(this.context);
        RecyclerView recyclerView = new RecyclerView(this.context);
        // The span count equals the swatch count, so every swatch lands in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, this.colorList.size()));
        this.colorAdapter = new ColorAdapter(this.colorList, this);
        recyclerView.setAdapter(this.colorAdapter);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.setMargins(ScreenUtils2.dpToPx(6), 0, ScreenUtils2.dpToPx(6), 0);
        // Rule 15 is CENTER_VERTICAL, which centres the swatch row in colorContainer with 6 dp
        // side margins.
        layoutParams4.addRule(15);
        recyclerView.setLayoutParams(layoutParams4);
        this.colorContainer.addView(recyclerView);
        this.mainContainer.addView(this.colorContainer, -1, -1);
        // The slider and the undo/redo buttons start hidden. onReplayEnd shows undo and redo
        // again, and onPauseEditor shows the slider.
        this.sliderContainer.setVisibility(View.INVISIBLE);
        this.editor.refreshView(this.zoomView);
        this.undoButton.setVisibility(View.INVISIBLE);
        this.redoButton.setVisibility(View.INVISIBLE);
    }
}
