/*
 * Shows a theme background as a full-size cover image, an optional video beneath it, and a
 * blurred, darkened copy of the cover used as an overlay. setHSBackground with paths decodes the
 * cover at screen size and starts a background task that builds the overlay bitmap. It then either
 * plays the video or shows the cover alone. The cover stays over the video until the video view
 * reports its first frame, so no blank gap appears, and the stored paths decide whether a repeat
 * call replays anything.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;

public final class MediaBackgroundLayout extends RelativeLayout implements BackgroundHost {
	private AppCompatImageView coverImageView = new AppCompatImageView(getContext());
	private String[] paths;
	private Bitmap coverBitmap;
	private Bitmap blurredBitmap;
	private AppCompatImageView overlayImageView;
	private VideoTextureView videoView;
	/**
	 * Latest overlay task started. onPostExecute compares against it, so results from tasks that
	 * were replaced are dropped.
	 */
	private BitmapOverlayTask overlayTask;

	public MediaBackgroundLayout(Context context) {
		super(context, null, 0);

		coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(coverImageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		overlayImageView = new AppCompatImageView(getContext());
		overlayImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(overlayImageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void showVideo() {
		// Needs a second path for the video. The cover is shown first and stays up if the video
		// file does not exist.
		if (paths.length < 2) {
			return;
		}

		coverImageView.setVisibility(View.VISIBLE);
		coverImageView.setImageBitmap(coverBitmap);

		File file = new File(paths[1]);
		if (!file.exists()) {
			return;
		}

		if (videoView == null) {
			videoView = new VideoTextureView(getContext());
			// Index 0 places the video view beneath the cover and overlay views added in the
			// constructor.
			addView(videoView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		videoView.setVisibility(View.VISIBLE);

		VideoTextureView view = this.videoView;
		String videoPath = paths[1];
		VideoTextureView.OnFrameReadyListener listener = new VideoTextureView.OnFrameReadyListener() {
			@Override
			public final void onFrameReady() {
				// On JELLY_BEAN_MR1 and later the cover is hidden as soon as the first frame is
				// ready; on older releases it is hidden 300 ms later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (coverImageView != null) {
						coverImageView.setVisibility(View.INVISIBLE);
					}
				} else {
					postDelayed(new Runnable() {
						@Override
						public final void run() {
							if (coverImageView != null) {
								coverImageView.setVisibility(View.INVISIBLE);
							}
						}
					}, 300);
				}
			}
		};

		if (file.exists()) {
			view.onFrameReadyListener = listener;
			// post defers play until the view's message queue runs it, after the view has been
			// added to the layout.
			view.post(() -> view.play(videoPath));
		}
	}

	@Override
	public final void setOverlayVisible(boolean visible) {
		if (visible) {
			// Does nothing visible until the overlay task has delivered its bitmap. The overlay is
			// raised above both the cover and the video.
			if (blurredBitmap != null) {
				overlayImageView.bringToFront();
				overlayImageView.setImageBitmap(blurredBitmap);
				overlayImageView.setVisibility(View.VISIBLE);
			}
		} else {
			overlayImageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final boolean hasVideo() {
		return paths != null && paths.length > 1;
	}

	@Override
	public final void onShow() {
		if (paths == null) {
			return;
		}
		if (paths.length > 0) {
			// Raises the cover over any video, so the still image shows until restartVideo or the
			// frame-ready listener hides it again.
			coverImageView.bringToFront();
			coverImageView.setVisibility(View.VISIBLE);
			coverImageView.setImageBitmap(coverBitmap);
		}
	}

	@Override
	public final void pauseVideo() {
		if (videoView != null) {
			videoView.pause();
		}
	}

	@Override
	public final void restartVideo() {
		if (videoView != null) {
			videoView.resume();

			coverImageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		if (videoView != null) {
			videoView.layout(l, t, r, b);
		}

		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public final void setHSBackground(Bitmap bitmap) {
		// Clearing paths makes hasVideo false and makes the next path-based call count as changed.
		// The image-only branch of the path overload ends here too, so it does not keep its paths.
		paths = null;
		coverImageView.bringToFront();
		coverImageView.setVisibility(View.VISIBLE);
		coverImageView.setImageBitmap(bitmap);
	}

	/**
	 * Compares element by element. For example, {a.png, b.mp4} against {a.png, c.mp4} differs at
	 * index 1 and returns true. A null current array or a different length also counts as a
	 * change.
	 */
	private boolean pathsChanged(String[] newPaths) {
		if (paths == null || paths.length != newPaths.length) {
			return true;
		}

		for (int i = 0; i < newPaths.length; i++) {
			if (!this.paths[i].equals(newPaths[i])) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final void setHSBackground(String[] paths) {
		if (paths == null || paths.length == 0) {
			return;
		}

		// For themes that are not BUILD_IN, the image must be an existing regular file; otherwise
		// the call changes nothing.
		if (ThemeManager2.getCurrentTheme().themeSource != ThemeInfo.ThemeSource.BUILD_IN) {
			File file = new File(paths[0]);
			if (!file.exists() || !file.isFile()) {
				return;
			}
		}

		String imagePath = paths[0];
		try {
			Resources resources = AppContext.get().getResources();
			// The cover is decoded to the screen's width and height, with a flag chosen by whether
			// the theme is BUILD_IN.
			this.coverBitmap = BitmapLoader.loadBitmapWithOptions(imagePath, ThemeManager2.getCurrentTheme().themeSource == ThemeInfo.ThemeSource.BUILD_IN ? 1 : 0, DeviceChecker.getScreenWidth(resources), DeviceChecker.getScreenHeight(resources), null);
			// The old overlay and task are discarded before any new task starts, so
			// setOverlayVisible shows nothing until the new one finishes.
			this.blurredBitmap = null;
			this.overlayTask = null;
			if (this.coverBitmap != null) {
				if (!ThemeManager2.shouldSkipOverlay()) {
					BitmapOverlayTask task = new BitmapOverlayTask();
					overlayTask = task;
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.coverBitmap);
				}
			}
		} catch (IOException e) {
			// If decoding throws, coverBitmap keeps its previous value and the path handling below
			// still runs.
			e.printStackTrace();
		}

		if (pathsChanged(paths)) {
			this.paths = paths;

			if (paths.length > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				showVideo();
			} else {
				setHSBackground(this.coverBitmap);
			}
		} else {
			// When the paths are unchanged, a video is shown again only if its view exists and is
			// not already playing.
			if (this.paths.length > 1) {
				if (videoView != null) {
					if (!videoView.isPlaying()) {
						showVideo();
					}
				}
			}
		}
	}

	final class BitmapOverlayTask extends AsyncTask<Bitmap, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			Bitmap bitmap = params[0];
			if (bitmap == null) {
				return null;
			}

			// The tint is black with alpha 0x19. When blurring returns null, the unblurred cover
			// gets alpha 0x32, twice that value.
			int alpha = 0x19000000;

			Bitmap blur = ImageBlur.blur(bitmap);
			if (blur == null) {
				alpha = 0x32000000;
			} else {
				bitmap = blur;
			}

			// The tint is painted onto a fresh ARGB_8888 copy, not onto the cover or the blur
			// result.
			Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap1);
			canvas.drawBitmap(bitmap, 0, 0, new Paint());
			canvas.drawColor(alpha);
			return bitmap1;
		}

		@Override
		protected final void onPostExecute(Bitmap bitmap) {
			// Runs on the UI thread, and only the task still recorded in overlayTask may publish
			// its bitmap.
			if (overlayTask == this) {
				blurredBitmap = bitmap;
			}
		}
	}
}
