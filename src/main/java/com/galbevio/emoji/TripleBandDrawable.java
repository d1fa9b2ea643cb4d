/*
 * Draws a background by cutting a source bitmap into top, middle and bottom horizontal bands in
 * proportion to three weights, and painting each band across the full screen width with a tiling
 * shader. Every setBounds call rebuilds the band bitmaps and shaders first, so draw depends on
 * setBounds having run. The top band sits at y 0, the bottom band is anchored to the bottom of the
 * bounds, and the middle fills the space between them.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Drawable built from the top, middle and bottom bands of one bitmap.
 *
 */
public final class TripleBandDrawable extends Drawable 
{
	private Context context;
	public Bitmap middleBitmap;
	public Bitmap bottomBitmap;
	float topHeight, middleHeight, bottomHeight, screenWidth;
	Bitmap topBitmap;
	Paint topPaint, middlePaint, bottomPaint;
	float topWeight, middleWeight, bottomWeight, paddingTop, paddingBottom;
	private Bitmap source;
	BitmapShader shader;

	public TripleBandDrawable(Context context, Bitmap source, float topWeight, float middleWeight, float bottomWeight)
	{
		this.context = context;
		this.source = source;
		this.topWeight = topWeight;
		this.middleWeight = middleWeight;
		this.bottomWeight = bottomWeight;
		topPaint = new Paint();
		middlePaint = new Paint();
		bottomPaint = new Paint();
	}

	private void rebuildBands() 
	{
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Bottom is the remainder, so the three heights add up to the source height. Example:
		// height 100 with weights 1,2,1 gives 25, 50 and 25.
		float total = topWeight + middleWeight + bottomWeight;
		topHeight = source.getHeight() * 1f * topWeight / total;
		middleHeight = source.getHeight() * 1f * middleWeight / total;
		bottomHeight = source.getHeight() - topHeight - middleHeight;
		// createBitmap rejects a zero height, so an empty band uses a blank 1x1 bitmap.
		topBitmap = topHeight > 0 ? Bitmap.createBitmap(source, 0, 0, source.getWidth(), (int) topHeight)
				: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// REPEAT tiles the band across the screen width, and CLAMP repeats its edge row
		// vertically.
		shader = new BitmapShader(topBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		topPaint.setShader(shader);
		// There is no placeholder here, so the middle weight must give at least one pixel of
		// height.
		middleBitmap = Bitmap.createBitmap(source, 0, (int) topHeight, source.getWidth(), (int) middleHeight);
		shader = new BitmapShader(middleBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		middlePaint.setShader(shader);
		// The bottom band is taken from the last rows of the source, using the truncated height.
		bottomBitmap = bottomHeight > 0 ? Bitmap.createBitmap(source, 0,
				source.getHeight() - (int) bottomHeight, source.getWidth(), (int) bottomHeight)
				: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		shader = new BitmapShader(bottomBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bottomPaint.setShader(shader);
	}
	
	@Override
	public final void draw(Canvas canvas) 
	{
		Rect bounds = getBounds();
		// The rectangles start at x 0 and span the screen width instead of the bounds width.
		canvas.drawRect(0, 0, screenWidth, topHeight, topPaint);
		canvas.drawRect(0, topHeight, screenWidth, bounds.bottom - bottomHeight, middlePaint);
		int saveCount = canvas.save();
		// Shaders sample in canvas coordinates, so translating lines up the bottom bitmap's first
		// row with the top of the bottom band.
		canvas.translate(0, bounds.bottom - bottomHeight);
		canvas.drawRect(0, 0, screenWidth, bottomHeight, bottomPaint);
		canvas.restoreToCount(saveCount);
	}

	@Override
	public final int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public final boolean getPadding(Rect padding)
	{
		// Padding is reported only when either value is positive, and left and right are always 0.
		if (paddingTop > 0 || paddingBottom > 0)
		{
			padding.left = 0;
			padding.right = 0;
			padding.top = (int) paddingTop;
			padding.bottom = (int) paddingBottom;
			return true;
		} else
		{
			return false;
		}
	}
	
	@Override
	public final void setAlpha(int alpha) 
	{
		// The same alpha goes to all three paints, so the bands fade together.
		topPaint.setAlpha(alpha);
		middlePaint.setAlpha(alpha);
		bottomPaint.setAlpha(alpha);
	}
	
	@Override
	public final void setBounds(int left, int top, int right, int bottom) 
	{
		// The bands are rebuilt on every bounds change, before the new bounds are stored.
		rebuildBands();
		super.setBounds(left, top, right, bottom);
	}
	
	@Override
	public final void setBounds(Rect bounds)
	{
		rebuildBands();
		super.setBounds(bounds);
	}
	
	@Override
	public final void setColorFilter(ColorFilter colorFilter)
	{
		// The filter goes to each band's paint, so the whole drawable is filtered alike.
		topPaint.setColorFilter(colorFilter);
		middlePaint.setColorFilter(colorFilter);
		bottomPaint.setColorFilter(colorFilter);
	}
}
