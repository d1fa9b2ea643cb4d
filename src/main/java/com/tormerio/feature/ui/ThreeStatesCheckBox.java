/*
 * Draws one of three pre-rendered images chosen by an integer state: 0 is unchecked, 1 is partial
 * and 2 is checked. The three bitmaps are rasterized from vector drawables in onSizeChanged at the
 * view's measured size, and onDraw only copies the one that matches the current state. A click
 * toggles between unchecked and checked, so the partial state is reached only through
 * setCheckedState; both paths call invalidate to redraw.
 */
package com.tormerio.feature.ui;

import com.galbevio.emoji.R;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;


public class ThreeStatesCheckBox extends View {

    private Bitmap uncheckedBitmap;
    private Bitmap partialBitmap;
    private Bitmap checkedBitmap;

    private Paint paint;

    // 0 = unchecked, 1 = partially checked, 2 = checked
    private int checkedState = 0;
    private OnCheckBoxClickListener checkBoxClickListener;

    public ThreeStatesCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A click from 0 or 1 goes to 2, and from 2 it goes to 0, so a partial box becomes
                // checked on its first click.
                checkedState = checkedState == 2 ? 0 : 2;
                invalidate();
            }
        });
    }

    private Bitmap createStateBitmap(int drawableId, int width, int height) {
        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), drawableId, null);
        // ARGB_8888 keeps the area outside the drawable bounds transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Inset the drawable by a fifth of the view size on each side
        float padding = 0.39999998f;
        // For a 100 by 100 view the bounds are 20, 20, 80, 80, because 1.6 / 2 is 0.8 and mirrors
        // the inset on the far side.
        drawable.setBounds(
                (int) (width * padding / 2), (int) (height * padding / 2), (int) (width * 1.6f / 2), (int) (height * 1.6f / 2));
        drawable.draw(canvas);
        return bitmap;
    }

    public int getCheckedState() {
        return checkedState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any state other than 1 or 2, including values outside 0 to 2 passed to setCheckedState,
        // falls back to the unchecked image.
        Bitmap bitmap = uncheckedBitmap;
        switch (checkedState) {
            case 1:
                bitmap = partialBitmap;
                break;
            case 2:
                bitmap = checkedBitmap;
                break;
            default:
                break;
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // All three bitmaps are rebuilt on each size change, so they match the view and are drawn
        // at 0, 0 without scaling.
        uncheckedBitmap = createStateBitmap(R.drawable.three_states_checkbox_unchecked_svg, width, height);
        partialBitmap = createStateBitmap(R.drawable.three_states_checkbox_part_checked_svg, width, height);
        checkedBitmap = createStateBitmap(R.drawable.three_states_checkbox_checked_svg, width, height);
    }

    public void setCheckedState(int checkboxState) {
        checkedState = checkboxState;
        invalidate();
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener listener) {
        checkBoxClickListener = listener;
    }

    public interface OnCheckBoxClickListener {
    }
}
