package com.galbevio.emoji;

/**
 * Tells the config manager, on the main thread, that a download could not start for want of a
 * network.
 */
final class OfflineNotifyRunnable implements Runnable {
    final ConfigManager manager;

    OfflineNotifyRunnable(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.onConfigFailed(new ConfigError(0, "network not connected"));
    }
}
