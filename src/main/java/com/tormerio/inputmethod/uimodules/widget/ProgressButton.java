package com.tormerio.inputmethod.uimodules.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button that, while a download runs, draws its progress as a rounded bar filling from the left
 * behind the label. Progress is a percentage, 0 to 100; reset() returns to the plain button.
 */
public class ProgressButton extends TextView {

  private static final int TRACK_COLOR = 0xFFE0E0E0;
  private static final int FILL_COLOR = 0xFF24BF00;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private float progress = -1f;

  public ProgressButton(Context context) {
    super(context);
  }

  public ProgressButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setProgress(float percent) {
    progress = Math.max(0f, Math.min(100f, percent));
    invalidate();
  }

  public void reset() {
    progress = -1f;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (progress >= 0f) {
      float radius = getHeight() / 2f;
      rect.set(0, 0, getWidth(), getHeight());
      paint.setColor(TRACK_COLOR);
      canvas.drawRoundRect(rect, radius, radius, paint);
      rect.right = getWidth() * progress / 100f;
      paint.setColor(FILL_COLOR);
      canvas.drawRoundRect(rect, radius, radius, paint);
    }
    super.onDraw(canvas);
  }
}
