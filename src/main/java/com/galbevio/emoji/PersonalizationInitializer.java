/*
 * The first call to initOnce initializes PersonalizationHelper with the stored context and logs a
 * personalization event; later calls do nothing.
 */
package com.galbevio.emoji;

import android.content.Context;

public final class PersonalizationInitializer {
    final Context context;
    final Analytics.EventLogger eventLogger;
    boolean initialized = false;

    public PersonalizationInitializer(Context context, Analytics.EventLogger logger) {
        this.context = context;
        eventLogger = logger;
    }

    public final void initOnce() {
        // The flag is set only after both steps return, so if either throws, the next call tries
        // again.
        if (!initialized) {
            PersonalizationHelper.init(context);
            eventLogger.logEvent("personalization");
            initialized = true;
        }
    }
}
