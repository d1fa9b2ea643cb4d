/*
 * Shows a theme background image, and optionally a video above it, inside a RelativeLayout whose
 * corners are trimmed to quarter circles. setHSBackground with paths loads the first path into a
 * lazily created image view. When there is a second path on KitKat or later, it remembers that
 * path and plays it in a lazily created player view through the shared VideoPlaybackManager.
 * onShow, pauseVideo and restartVideo then act on that remembered path. dispatchDraw erases each
 * corner region that lies outside its arc.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormerio.inputmethod.uimodules.ui.theme.ui.view.RoundedImageView;

public final class CornerBackgroundLayout extends RelativeLayout implements BackgroundHost {
	/**
	 * Corner radii in pixels. All four take the constructor value, and a radius of zero or less
	 * leaves that corner square.
	 */
	private float topLeftRadius = 0;
	private float topRightRadius = 0;
	private float bottomLeftRadius = 0;
	private float bottomRightRadius = 0;
	private Paint cornerPaint;
	private Paint layerPaint;
	private String videoPath;
	private String imagePath;
	private RoundedImageView imageView;
	private VideoPlayerView playerView;

	public CornerBackgroundLayout(Context context, float radius) {
		super(context, null, 0);

		this.topLeftRadius = radius;
		this.topRightRadius = radius;
		this.bottomLeftRadius = radius;
		this.bottomRightRadius = radius;

		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setStyle(Paint.Style.FILL);
		// DST_OUT removes the layer's existing pixels wherever this paint covers, so the white
		// colour never shows and only the covered shape matters.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		layerPaint = new Paint();
		layerPaint.setXfermode(null);
	}

	/**
	 * Has no effect in this host, which keeps no overlay view.
	 */
	@Override
	public final void setOverlayVisible(boolean visible) {
	}

	@Override
	public final boolean hasVideo() {
		return videoPath != null;
	}

	@Override
	public final void onShow() {
		if (videoPath != null) {
			startVideo(videoPath);
		}
	}

	@Override
	public final void pauseVideo() {
		if (videoPath != null) {
			VideoPlaybackManager.pausePlayer(videoPath);
		}
	}

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		// Children are drawn into an offscreen layer first, so the DST_OUT corners erase only this
		// view's pixels and not whatever lies beneath it; restore then composites the trimmed
		// layer back.
		canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		super.dispatchDraw(canvas);

		if (topLeftRadius > 0) {
			Path topLeftPath = new Path();
			topLeftPath.moveTo(0, topLeftRadius);
			topLeftPath.lineTo(0, 0);
			topLeftPath.lineTo(topLeftRadius, 0);
			// With radius 10 the path runs from (0,10) to the corner (0,0) to (10,0), then arcs
			// counter-clockwise on the oval (0,0,20,20) back to (0,10), enclosing just the sliver
			// outside the rounded edge.
			topLeftPath.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
			topLeftPath.close();
			canvas.drawPath(topLeftPath, cornerPaint);
		}

		// The other three corners mirror this shape against the right and bottom edges, using the
		// view's current width and height.
		if (topRightRadius > 0) {
			int rx = getWidth();
			Path topRightPath = new Path();
			topRightPath.moveTo(rx - topRightRadius, 0);
			topRightPath.lineTo(rx, 0);
			topRightPath.lineTo(rx, topRightRadius);
			topRightPath.arcTo(new RectF(rx - topRightRadius * 2, 0, rx, topRightRadius * 2), 0, -90);
			topRightPath.close();
			canvas.drawPath(topRightPath, cornerPaint);
		}

		if (bottomLeftRadius > 0) {
			int ry = getHeight();
			Path bottomLeftPath = new Path();
			bottomLeftPath.moveTo(0, ry - bottomLeftRadius);
			bottomLeftPath.lineTo(0, ry);
			bottomLeftPath.lineTo(bottomLeftRadius, ry);
			bottomLeftPath.arcTo(new RectF(0, ry - bottomLeftRadius * 2, bottomLeftRadius * 2, ry), 90, 90);
			bottomLeftPath.close();
			canvas.drawPath(bottomLeftPath, cornerPaint);
		}

		if (bottomRightRadius > 0) {
			int ry = getHeight();
			int rx = getWidth();
			Path bottomRightPath = new Path();
			bottomRightPath.moveTo(rx - bottomRightRadius, ry);
			bottomRightPath.lineTo(rx, ry);
			bottomRightPath.lineTo(rx, ry - bottomRightRadius);
			bottomRightPath.arcTo(new RectF(rx - bottomRightRadius * 2, ry - bottomRightRadius * 2, rx, ry), 0, 90);
			bottomRightPath.close();
			canvas.drawPath(bottomRightPath, cornerPaint);
		}

		canvas.restore();
	}

	@Override
	public final void restartVideo() {
		startVideo(videoPath);
	}

	private void startVideo(String videoPath) {
		// One player view is created on first use and reused. bringToFront puts it above the image
		// view, which is raised whenever a new image is set.
		if (playerView == null) {
			playerView = new VideoPlayerView(getContext());
			addView(playerView);
		}
		playerView.bringToFront();
		VideoPlaybackManager.playVideo(videoPath, playerView);
	}

	@Override
	public final void setHSBackground(Bitmap bitmap) {
		// The image view is created once, fills the layout and is stretched with FIT_XY; later
		// calls just raise it and swap the bitmap. videoPath is not touched here, so a video set
		// earlier keeps hasVideo true.
		if (imageView == null) {
			imageView = new RoundedImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		imageView.bringToFront();
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public final void setHSBackground(String[] paths) {
		if (paths == null || paths.length == 0) {
			return;
		}
		imagePath = paths[0];
		String imageSource = ThemeManager2.getCurrentTheme().themeSource == ThemeInfo.ThemeSource.BUILD_IN ? "file:///android_asset/" + imagePath : paths[0];
		Uri imageURI = Uri.parse(imageSource);

		if (imageView == null) {
			imageView = new RoundedImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		imageView.bringToFront();
		imageView.setImageURI(imageURI);

		// A second path is the video and is played only on KitKat or later. Otherwise videoPath is
		// cleared, so hasVideo, onShow and pauseVideo treat the background as image-only.
		if (paths.length > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			videoPath = paths[1];
			startVideo(videoPath);
		} else {
			videoPath = null;
		}
	}
}
