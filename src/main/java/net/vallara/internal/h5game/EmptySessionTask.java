/*
 * Runnable that, when run, counts one session entry on the held GameView by calling its
 * onSessionChanged(true).
 */
package net.vallara.internal.h5game;

import com.galbevio.emoji.GameSession2;

public final class EmptySessionTask implements Runnable {
	final GameSession2 session;
	final GameView gameView;

	public EmptySessionTask(GameView gameView, GameSession2 session) {
		this.gameView = gameView;
		this.session = session;
	}

	@Override
	public final void run() {
		gameView.onSessionChanged(true);
	}
}
