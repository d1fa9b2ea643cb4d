/*
 * Abstract source of two SignalData values, a primary one and a secondary one, that subclasses
 * supply.
 */
package com.galbevio.emoji;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class SignalProvider {
    public abstract SignalData getPrimarySignal();

    public abstract SignalData getSecondarySignal();
}
