/*
 * Pairs a Handler with a scheduled Runnable that end() unschedules and clears.
 */
package com.galbevio.emoji;

import android.os.Handler;

public final class HandlerTask {
	public Handler handler;
	public Runnable task;

	public final void end() {
		if (task != null) {
			handler.removeCallbacks(task);
			task = null;
		}
	}
}
