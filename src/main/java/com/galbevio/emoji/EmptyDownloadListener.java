/*
 * Implements every transition listener callback as an empty method, so a subclass can override
 * only the transition events it needs to handle.
 */
package com.galbevio.emoji;

import android.support.transition.Transition;

public class EmptyDownloadListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {}
    @Override
    public void onTransitionEnd(Transition transition) {}
    @Override
    public void onTransitionCancel(Transition transition) {}
    @Override
    public void onTransitionPause(Transition transition) {}
    @Override
    public void onTransitionResume(Transition transition) {}
}
