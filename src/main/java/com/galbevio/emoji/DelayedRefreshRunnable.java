package com.galbevio.emoji;

/**
 * The config download put off until the user's first initialization window has passed.
 */
final class DelayedRefreshRunnable implements Runnable {
    final ConfigManager manager;

    DelayedRefreshRunnable(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.refreshRemoteConfig();
    }
}
