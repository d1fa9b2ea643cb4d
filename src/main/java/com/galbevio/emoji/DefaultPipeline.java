package com.galbevio.emoji;

import android.support.transition.ChangeBounds;
import android.support.transition.Fade;
import android.support.transition.TransitionSet;

/**
 * Transitions are added in this order; addTransition returns the set, so calls can be chained.
 */
public final class DefaultPipeline extends TransitionSet {
    public DefaultPipeline() {
        super();
        this.setOrdering(ORDERING_SEQUENTIAL);
        addTransition(new Fade(Fade.OUT)).addTransition(new ChangeBounds()).addTransition(new Fade(Fade.IN));
    }
}
