/*
 * Horizontal picker of five circles of growing radius joined by line segments; the user taps a
 * circle to select it. Radii, spacing and stroke widths all scale with the view width. Style 1
 * adds thin shadow outlines and draws the selected circle as a white ring with an accent fill;
 * other styles just fill the selected circle with the accent colour. The selection changes on
 * finger lift near a circle, and the listener is told.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public final class SizeSliderView extends View {
	/**
	 * Circle radii as fractions of the view width; at 1000 px wide they run from 15 px to 47 px.
	 */
	private static final float[] sizeFractions = new float[] { 0.015F, 0.023F, 0.031F, 0.039F, 0.047F };
	/**
	 * -1 is opaque white as an ARGB int; it is combined with alpha 178 for style 1.
	 */
	private static final int selectedColor = ColorHelper.withAlpha(-1, 178);
	private int style = 0;
	private int selectedIndex = 0;
	private OnSelectChangedListener listener;
	Paint paint = new Paint();

	public SizeSliderView(Context context) {
		super(context);
	}

	/**
	 * Leaves a 6% margin on each side and splits the rest into four equal gaps. At width 1000 the
	 * margin is 60, the usable span 880 and the step 220, so x = 60, 280, 500, 720, 940.
	 */
	private float getPointX(int pointIndex) {
		float strokeHalfWidth = getWidth();
		float strokeWidth = 0.06F * strokeHalfWidth;
		float w = strokeHalfWidth - 2.0F * strokeWidth;
		return strokeWidth + (float) pointIndex * (w / (float) (sizeFractions.length - 1));
	}

	public final int getSizeCount() {
		return sizeFractions.length;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int colorAccent = this.getContext().getResources().getColor(R.color.dt);
		int shadowColor = Color.parseColor("#1a000000");
		this.paint.setAntiAlias(true);
		this.paint.setStrokeJoin(Paint.Join.ROUND);
		int color = this.style == 1 ? selectedColor : Color.parseColor("#e6e6e6");
		if (this.style == 1) {
			// A layer type of 1 is View.LAYER_TYPE_SOFTWARE.
			this.setLayerType(1, null);
		}

		this.paint.setColor(color);
		this.paint.setStyle(Paint.Style.STROKE);
		float y = (float) this.getHeight() / 2.0F;
		// Despite its name, this holds the full view width.
		float strokeHalfWidth = (float) this.getWidth();
		int index;
		for (index = 0; index < sizeFractions.length; ++index) {
			if (index > 0) {
				this.paint.setColor(color);
				float strokeWidth = 0.012F * strokeHalfWidth;
				this.paint.setStrokeWidth(strokeWidth);
				// Each segment runs between circle edges, trimmed by the radii plus this small
				// gap. At width 1000, segment 0 to 1 goes from 60+15+5=80 to 280-23-5=252.
				float shadowOffset = 0.01F * strokeHalfWidth / 2.0F;
				canvas.drawLine(this.getPointX(index - 1) + sizeFractions[index - 1] * strokeHalfWidth + shadowOffset, y, this.getPointX(index) - sizeFractions[index] * strokeHalfWidth - shadowOffset, y, this.paint);
				if (this.style == 1) {
					this.paint.setColor(shadowColor);
					this.paint.setStrokeWidth(2.0F);
					// Style 1 edges each segment with 2 px shadow lines along its top and bottom.
					canvas.drawLine(this.getPointX(index - 1) + sizeFractions[index - 1] * strokeHalfWidth + shadowOffset, y - strokeWidth / 2.0F, this.getPointX(index) - sizeFractions[index] * strokeHalfWidth - shadowOffset, y - strokeWidth / 2.0F, this.paint);
					canvas.drawLine(this.getPointX(index - 1) + sizeFractions[index - 1] * strokeHalfWidth + shadowOffset, y + strokeWidth / 2.0F, this.getPointX(index) - sizeFractions[index] * strokeHalfWidth - shadowOffset, y + strokeWidth / 2.0F, this.paint);
				}
			}
		}

		for (index = 0; index < sizeFractions.length; ++index) {
			float strokeWidth = 0.01F * strokeHalfWidth;
			this.paint.setStrokeWidth(strokeWidth);
			this.paint.setColor(color);
			// Every circle is first drawn as an unfilled outline, 1% of the width thick.
			canvas.drawCircle(this.getPointX(index), y, sizeFractions[index] * strokeHalfWidth, this.paint);
			if (this.style == 1) {
				this.paint.setColor(shadowColor);
				this.paint.setStrokeWidth(2.0F);
				// Shadow rings just outside and just inside each outline.
				canvas.drawCircle(this.getPointX(index), y, sizeFractions[index] * strokeHalfWidth + strokeWidth / 2.0F + 1.0F, this.paint);
				this.paint.setColor(shadowColor);
				this.paint.setStrokeWidth(2.0F);
				canvas.drawCircle(this.getPointX(index), y, sizeFractions[index] * strokeHalfWidth - strokeWidth / 2.0F - 1.0F, this.paint);
			}
		}

		if (this.style == 1) {
			this.paint.setColor(Color.WHITE);
			this.paint.setStyle(Paint.Style.STROKE);
			float strokeWidth = 0.01F * strokeHalfWidth;
			this.paint.setStrokeWidth(strokeWidth);
			// A white ring goes over the selected circle's outline, then the accent fill goes
			// inside it, stopping short of the ring.
			canvas.drawCircle(this.getPointX(this.selectedIndex), y, sizeFractions[this.selectedIndex] * strokeHalfWidth, this.paint);
			this.paint.setColor(colorAccent);
			this.paint.setStyle(Paint.Style.FILL);
			this.paint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
			canvas.drawCircle(this.getPointX(this.selectedIndex), y, sizeFractions[this.selectedIndex] * strokeHalfWidth - strokeWidth / 2.0F - 1.0F, this.paint);
		} else {
			this.paint.setColor(colorAccent);
			this.paint.setStyle(Paint.Style.FILL);
			// The fill extends half a stroke past the outline so it covers the ring entirely. At
			// width 1000, index 0 gets radius 15+5=20.
			canvas.drawCircle(this.getPointX(this.selectedIndex), y, sizeFractions[this.selectedIndex] * strokeHalfWidth + strokeHalfWidth * 0.01F / 2.0F, this.paint);
		}

	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Touches more than 50 px above or below the centre line are ignored. Every event returns
		// true so the view keeps getting the gesture through to ACTION_UP.
		float deltaY = Math.abs(event.getY() - (float) (this.getHeight() / 2));
		float minDistance;
		if (deltaY > 50.0F) {
			return true;
		} else {
			// The selection changes only when the finger lifts.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int index = -1;
				minDistance = 50.0F;
				// Picks the nearest circle within 50 px horizontally; the strict < keeps the
				// earlier index on a tie. If no circle is close enough, index stays -1 and nothing
				// changes.
				for (int i = 0; i < sizeFractions.length; ++i) {
					float deltaX = Math.abs(event.getX() - this.getPointX(i));
					if (deltaX < minDistance) {
						index = i;
						minDistance = deltaX;
					}
				}

				if (index >= 0) {
					this.selectedIndex = index;
					this.invalidate();
					if (this.listener != null) {
						this.listener.onSelectChanged(index);
					}
				}
			}

			return true;
		}
	}

	/**
	 * Redraws without notifying the listener. The index must be 0 to 4, because onDraw looks it up
	 * in sizeFractions.
	 */
	public final void setCurrentSelect(int index) {
		this.selectedIndex = index;
		this.invalidate();
	}

	public final void setSelectChangedListener(OnSelectChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Does not invalidate, so the new style shows on the next redraw.
	 */
	public final void setStyle(int style) {
		this.style = style;
	}

	public interface OnSelectChangedListener {
		void onSelectChanged(int index);
	}
}
