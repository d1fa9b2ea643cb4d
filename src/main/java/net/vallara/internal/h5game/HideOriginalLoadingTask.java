package net.vallara.internal.h5game;

import android.view.View;

/**
 * Runnable that, when run, hides the given GameView's native loading overlay by setting its
 * visibility to GONE.
 */
public final class HideOriginalLoadingTask implements Runnable {
	final GameView gameView;

	public HideOriginalLoadingTask(GameView gameView) {
		this.gameView = gameView;
	}

	@Override
	public final void run() {
		gameView.originalLoadingView.setVisibility(View.GONE);
	}
}
