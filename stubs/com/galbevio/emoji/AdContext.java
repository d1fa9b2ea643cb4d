// Stand-in for InMobi SDK 7.x (the monetization context of an ad unit, flattened into this package as AdContext).
package com.galbevio.emoji;

public final class AdContext {
    public enum Type {
        MONETIZATION_CONTEXT_ACTIVITY, MONETIZATION_CONTEXT_OTHER
    }
}
