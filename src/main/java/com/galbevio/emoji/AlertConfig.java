package com.galbevio.emoji;

/**
 * One alert's state: newSession is set when a session starts, so the alert may show again.
 */
public final class AlertConfig {
    public final String name;
    public boolean newSession;

    public AlertConfig(String name) {
        this.name = name;
    }
}
