package com.galbevio.emoji;

/**
 * Delivers the terminal onFinished(code, message). If it returns normally, the listener and
 * handler are cleared and this listener gets no later callback.
 */
final class FinishRunnable implements Runnable {

    final AccessibilityTaskManager manager;
    final int code;
    final String message;

    FinishRunnable(AccessibilityTaskManager manager, int code, String msg) {
        this.manager = manager;
        this.code = code;
        this.message = msg;
    }

    @Override
    public final void run() {
        if (this.manager.listener != null) {
            try {
                this.manager.listener.onFinished(this.code, this.message);
                this.manager.callbackHandler = null;
                this.manager.listener = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
