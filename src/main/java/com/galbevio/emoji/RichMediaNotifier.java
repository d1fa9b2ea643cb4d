package com.galbevio.emoji;

public final class RichMediaNotifier extends ListenerNotifier {
	/**
	 * Returns null when no listener is set or the listener is not a NativeListener.
	 */
	public final NativeListener getNativeListener() {
		return listener instanceof NativeListener ? (NativeListener) listener
				: null;
	}

	/**
	 * These posts still go through the main queue in order behind earlier notifications, even
	 * though they deliver nothing.
	 */
	public final void notifyStarted() {
		mainHandler.post(new Runnable() {
			public void run() {
				// Nothing is forwarded for this event.
			}
		});
	}

	public final void notifyPaused() {
		mainHandler.post(new Runnable() {
			public void run() {
				// Nothing is forwarded for this event.
			}
		});
	}

	public final void notifyResumed() {
		mainHandler.post(new Runnable() {
			public void run() {
				// Nothing is forwarded for this event.
			}
		});
	}

	public final void notifyStopped() {
		mainHandler.post(new Runnable() {
			public void run() {
				// Nothing is forwarded for this event.
			}
		});
	}

	public final void notifyDestroyed() {
		mainHandler.post(new Runnable() {
			public void run() {
				// Nothing is forwarded for this event.
			}
		});
	}
}
