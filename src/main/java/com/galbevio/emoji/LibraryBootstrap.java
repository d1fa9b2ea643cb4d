package com.galbevio.emoji;

/**
 * Starts the shared handler threads of the bundled libraries before anything posts to them.
 */
public final class LibraryBootstrap {
    public static void init() {
        HandlerHub.InstanceHolder.getInstance();
    }
}
