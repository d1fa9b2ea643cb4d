/*
 * Runs an action only while its HandlerTask still holds a task, reposting that task after
 * delayMillis when repeat is set.
 */
package com.galbevio.emoji;

public final class HandlerTaskRunnable implements Runnable {
	@Override
	public final void run() {
		// only runs while the owning task is still scheduled
		if (handlerTask.task != null) {
			action.run();
			if (repeat) {
				handlerTask.handler.postDelayed(handlerTask.task, delayMillis);
			}
		}
	}

	final Runnable action;
	final boolean repeat;
	final long delayMillis;
	final HandlerTask handlerTask;

	public HandlerTaskRunnable(HandlerTask task1, Runnable runnable) {
		handlerTask = task1;
		action = runnable;
		repeat = false;
		delayMillis = 0L;
	}
}
