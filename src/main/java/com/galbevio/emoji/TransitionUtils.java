/*
 * Runs a transition on a view group at its next pre-draw. beginTransition captures start values,
 * pauses transitions already running on that root and clears its current scene. It then hands off
 * to a TransitionListener, which captures end values and plays the transition. transitioningRoots
 * marks roots with a pending start, so a second begin on that root is ignored until the pre-draw
 * or a detach removes the mark. A weakly held map for each thread tracks running transitions by
 * root, so they can be paused and resumed around a new one.
 */
package com.galbevio.emoji;

import android.support.transition.Transition;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class TransitionUtils {
    /**
     * Used when beginTransition receives null; it is cloned before use, so values are captured on
     * the copy, not on this shared instance.
     */
    private static Transition defaultTransition = new DefaultPipeline();
    /**
     * The map is held weakly for each thread, so it may be collected when nothing else refers to
     * it; getSceneMap then builds a fresh, empty one.
     */
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> sceneMapHolder = new ThreadLocal();
    static ArrayList<ViewGroup> transitioningRoots = new ArrayList();

    /**
     * Returns this thread's map, creating and storing a new one when none was set or the old one
     * was collected.
     */
    static ArrayMap<ViewGroup, ArrayList<Transition>> getSceneMap() {
        WeakReference weakReference = (WeakReference) sceneMapHolder.get();
        if (weakReference != null) {
            ArrayMap<ViewGroup, ArrayList<Transition>> arrayMap = (ArrayMap) weakReference.get();
            if (arrayMap != null) {
                return arrayMap;
            }
        }
        ArrayMap<ViewGroup, ArrayList<Transition>> arrayMap = new ArrayMap();
        sceneMapHolder.set(new WeakReference(arrayMap));
        return arrayMap;
    }

    public static void beginTransition(final ViewGroup viewGroup, Transition transition) {
        // A root already waiting for its pre-draw is skipped, and so is one that has not been laid
        // out yet.
        if (!transitioningRoots.contains(viewGroup)) {
            if (ViewCompat.isLaidOut(viewGroup)) {
                transitioningRoots.add(viewGroup);
                if (transition == null) {
                    transition = defaultTransition;
                }
                Transition transitionCopy = transition.clone();
                ArrayList arrayList = (ArrayList) getSceneMap().get(viewGroup);
                // Transitions already running on this root are paused while the new one captures;
                // onPreDraw or a detach resumes them.
                if (arrayList != null && arrayList.size() > 0) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ((Transition) it.next()).pause(viewGroup);
                    }
                }
                if (transitionCopy != null) {
                    // The flag picks which values are captured: true here, before the change, and
                    // false in onPreDraw, after layout.
                    transitionCopy.captureValues(viewGroup, true);
                }
                Scene currentScene = Scene.getCurrentScene(viewGroup);
                if (currentScene != null) {
                    // The exit action runs only while the scene is still current for its own
                    // root.
                    if (Scene.getCurrentScene(currentScene.sceneRoot) == currentScene && currentScene.exitAction != null) {
                        currentScene.exitAction.run();
                    }
                }
                // Clearing the tag means the root reports no current scene after this call.
                viewGroup.setTag(R.id.transition_current_scene, null);
                if (transitionCopy != null && viewGroup != null) {
                    TransitionListener transitionListener = new TransitionListener(transitionCopy, viewGroup);
                    viewGroup.addOnAttachStateChangeListener(transitionListener);
                    // Both listeners are added, so whichever fires first, pre-draw or detach,
                    // removes both and ends the pending state for the root.
                    viewGroup.getViewTreeObserver().addOnPreDrawListener(transitionListener);
                }
            }
        }
    }

    /**
     * One-shot listener tying a single cloned transition to its root between beginTransition and
     * the next frame.
     */
    static final class TransitionListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        Transition transition;
        ViewGroup sceneRoot;

        private void removeListeners() {
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public final void onViewAttachedToWindow(View view) {
        }

        @Override
        public final void onViewDetachedFromWindow(View view) {
            // On detach the transition never plays: the root is freed for a new begin, paused
            // transitions resume and captured values are cleared.
            removeListeners();
            TransitionUtils.transitioningRoots.remove(sceneRoot);
            ArrayList arrayList = (ArrayList) TransitionUtils.getSceneMap().get(sceneRoot);
            if (arrayList != null && arrayList.size() > 0) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((Transition) it.next()).resume(sceneRoot);
                }
            }
            this.transition.clearValues(true);
        }

        TransitionListener(Transition transition, ViewGroup viewGroup) {
            this.transition = transition;
            this.sceneRoot = viewGroup;
        }

        @Override
        public final boolean onPreDraw() {
            removeListeners();
            // If the root is no longer marked, its pending start was already consumed, so nothing
            // plays; returning true still lets the frame draw.
            if (!TransitionUtils.transitioningRoots.remove(sceneRoot)) {
                return true;
            }
            final ArrayMap sceneMap = TransitionUtils.getSceneMap();
            ArrayList arrayList = (ArrayList) sceneMap.get(sceneRoot);
            ArrayList arrayList2 = null;
            if (arrayList == null) {
                arrayList = new ArrayList();
                sceneMap.put(sceneRoot, arrayList);
            } else if (arrayList.size() > 0) {
                // The copy holds only the transitions that were running before this one, so only
                // those are resumed below, not the new one.
                arrayList2 = new ArrayList(arrayList);
            }
            arrayList.add(transition);
            // Drop the transition from the running list once it reports back
            transition.addListener(new EmptyDownloadListener() {
                @Override
                public final void onTransitionEnd(Transition transition) {
                    ((ArrayList) sceneMap.get(sceneRoot)).remove(transition);
                }
            });
            // End values are captured now that layout has run, before the frame is drawn.
            transition.captureValues(sceneRoot, false);
            if (arrayList2 != null) {
                Iterator it = arrayList2.iterator();
                while (it.hasNext()) {
                    ((Transition) it.next()).resume(sceneRoot);
                }
            }
            // Playing happens only after the earlier transitions were resumed, so they continue
            // alongside the new one.
            transition.playTransition(sceneRoot);
            return true;
        }
    }
}
