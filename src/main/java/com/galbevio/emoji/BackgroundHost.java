/*
 * Contract for a view that draws a background from a bitmap or from image and optional video
 * paths.
 */
package com.galbevio.emoji;

import android.graphics.Bitmap;

public interface BackgroundHost {
	boolean hasVideo();

	void onShow();

	void pauseVideo();

	void restartVideo();

	void setHSBackground(Bitmap bitmap);

	void setHSBackground(String[] paths);

	void setOverlayVisible(boolean visible);
}
