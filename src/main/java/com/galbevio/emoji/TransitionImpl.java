/*
 * Adapts the support library's Transition API to the Object-typed operations of
 * ViewTransitionBase, so callers pass transitions around without depending on the Transition type.
 * The merge methods build TransitionSets: mergeTransitions plays up to three transitions together,
 * while mergeTransitionSets runs the first two in sequence beside the third. The target methods
 * walk nested TransitionSets recursively and only change leaf transitions that have no target ids,
 * names or types. addTargetSets and removeTargetViews only register listeners, so their target
 * swap and visibility changes happen later, when the transition starts or ends.
 */
package com.galbevio.emoji;

import android.graphics.Rect;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on untyped transition objects and casts them to Transition or TransitionSet, so any
 * other type fails with a ClassCastException.
 */
public class TransitionImpl extends ViewTransitionBase {

  @Override
  public final void beginDelayedTransition(ViewGroup sceneRoot, Object transition) {
    TransitionManager.beginDelayedTransition(sceneRoot, (Transition) transition);
  }

  @Override
  public final void setEpicenter(Object transition, Rect epicenterRect) {
    // A null transition is ignored; the callback returns the same Rect object each time, so
    // changes the caller makes to it later are seen.
    if (transition != null) {
      ((Transition) transition).setEpicenterCallback(new Transition.EpicenterCallback() {
        @Override
        public Rect onGetEpicenter(Transition transition) {
          return epicenterRect;
        }
      });
    }
  }

  @Override
  public final Object getTransitionTargets(Object transitionObject) {
    // Wraps the transition in a new one-child TransitionSet; null stays null.
    if (transitionObject == null) {
      return null;
    }
    TransitionSet transitionSet = new TransitionSet();
    transitionSet.addTransition((Transition) transitionObject);
    return transitionSet;
  }

  @Override
  public final Object cloneTransition(Object transition) {
    return transition != null ? ((Transition) transition).clone() : null;
  }

  @Override
  public final Object mergeTransitions(Object transition1, Object transition2, Object transition3) {
    // Null arguments are skipped, so all-null input gives an empty set; the set's default ordering
    // plays the children together.
    TransitionSet result = new TransitionSet();
    if (transition1 != null) {
      result.addTransition((Transition) transition1);
    }
    if (transition2 != null) {
      result.addTransition((Transition) transition2);
    }
    if (transition3 != null) {
      result.addTransition((Transition) transition3);
    }
    return result;
  }

  @Override
  public final Object mergeTransitionSets(Object transitionSet1, Object transitionSet2, Object transitionSet3) {
    Transition first = (Transition) transitionSet1;
    Transition second = (Transition) transitionSet2;
    Transition third = (Transition) transitionSet3;
    // The first two run one after the other, the third alongside them.
    if (first != null && second != null) {
      // Ordering 1 is sequential, so second starts when first ends; if only one of the two is
      // non-null it is used alone.
      first = new TransitionSet().addTransition(first).addTransition(second).setOrdering(1);
    } else if (first == null) {
      first = second;
    }
    // The third runs together with the combined first part: A, B, C gives together{sequential{A,
    // B}, C}, A with two nulls gives A, and three nulls give null.
    if (third != null) {
      TransitionSet result = new TransitionSet();
      if (first != null) {
        result.addTransition(first);
      }
      result.addTransition(third);
      return result;
    }
    return first;
  }

  @Override
  public final boolean isTransitionValid(Object transition) {
    // instanceof is false for null, so null is not valid.
    return (transition instanceof Transition);
  }

  /**
   * Sets an epicenter callback on the transition, using the screen bounds of {@code target}.
   */
  @Override
  public final void addTarget(final Object transition, final View target) {
    if (target != null) {
      Transition t = (Transition) transition;
      Rect targetRect = new Rect();
      // The bounds are read once here, so the epicenter is where target was at this call, not
      // where it is when the transition runs.
      getBoundsOnScreen(target, targetRect);
      t.setEpicenterCallback(new Transition.EpicenterCallback() {
        @Override
        public Rect onGetEpicenter(Transition transition) {
          return targetRect;
        }
      });
    }
  }

  /**
   * Replaces the targets of the set with {@code targets} plus {@code view}, and adds
   * {@code view} to {@code targets}.
   */
  @Override
  public final void addTargetViews(final Object transition, View view, final ArrayList<View> targets) {
    // Requires a TransitionSet. The set's own target list is cleared and refilled through
    // addTransitionTargets for each view, view is appended to it and to the caller's targets list,
    // and that enlarged list is then pushed to child transitions that have no targets yet.
    TransitionSet transitionSet = (TransitionSet) transition;
    // Clear the child targets and add back all of the targets.
    List<View> childTargets = transitionSet.getTargets();
    childTargets.clear();
    for (int i = 0, targetCount = targets.size(); i < targetCount; i++) {
      addTransitionTargets(childTargets, targets.get(i));
    }
    childTargets.add(view);
    targets.add(view);
    addTargetList(transitionSet, targets);
  }

  /**
   * When the transition starts, swaps out the targets of the exit, enter and shared element
   * transitions.
   */
  @Override
  public final void addTargetSets(Object transition, final Object exitTransition,
                            final ArrayList<View> exitingViews,
                            final Object enterTransition, final ArrayList<View> enteringViews,
                            final Object sharedElementTransition, final ArrayList<View> sharedElements) {
    // The listener is never removed, so the swap runs on every start; passing null as newTargets
    // means views are only removed, and only from transitions whose targets exactly match the
    // given list.
    final Transition transitionSet = (Transition) transition;
    transitionSet.addListener(new Transition.TransitionListener() {
      @Override
      public void onTransitionEnd(Transition transition) {
      }

      @Override
      public void onTransitionPause(Transition transition) {
      }

      @Override
      public void onTransitionCancel(Transition transition) {
      }

      @Override
      public void onTransitionResume(Transition transition) {
      }

      @Override
      public void onTransitionStart(Transition transition) {
        if (exitTransition != null) {
          swapTargets(exitTransition, exitingViews, null);
        }
        if (enterTransition != null) {
          swapTargets(enterTransition, enteringViews, null);
        }
        if (sharedElementTransition != null) {
          swapTargets(sharedElementTransition, sharedElements, null);
        }
      }

    });
  }

  /**
   * Adds {@code targets} to every transition in the tree that has no targets yet.
   *
   * @param transitionObject The transition to add the targets to
   * @param targets    The targets that should be added
   */
  @Override
  public final void addTargetList(Object transitionObject, ArrayList<View> targets) {
    Transition transition = (Transition) transitionObject;
    if (transition == null) {
      return;
    }
    if (transition instanceof TransitionSet) {
      TransitionSet set = (TransitionSet) transition;
      int numTransitions = set.getTransitionCount();
      for (int i = 0; i < numTransitions; i++) {
        Transition child = set.getTransitionAt(i);
        addTargetList(child, targets);
      }
    } else if (!hasAnyTargets(transition) && isNullOrEmpty(transition.getTargets())) {
      // No targets set yet; add all of them.
      int numTargets = targets.size();
      for (int i = 0; i < numTargets; i++) {
        transition.addTarget(targets.get(i));
      }
    }
  }

  /**
   * Counts ids, names and types but not view targets, which callers check separately.
   */
  private static boolean hasAnyTargets(Transition transition) {
    return (!isNullOrEmpty(transition.getTargetIds()) || !isNullOrEmpty(transition.getTargetNames()) || !isNullOrEmpty(transition.getTargetTypes()));
  }

  @Override
  public final void removeTarget(Object transition, View target) {
    if (transition != null) {
      ((Transition) transition).removeTarget(target);
    }
  }

  @Override
  public final void removeTargetViews(Object transitionObj, final View rootView, final ArrayList<View> targets) {
    final Transition transition = (Transition) transitionObj;
    transition.addListener(new Transition.TransitionListener() {
      @Override
      public void onTransitionPause(Transition transition) {
      }

      @Override
      public void onTransitionCancel(Transition transition) {
      }

      @Override
      public void onTransitionEnd(Transition transition) {
        // The listener removes itself so the end handling runs once, then hides rootView and makes
        // every target visible.
        transition.removeListener(this);
        rootView.setVisibility(View.GONE);
        for (int i = 0, targetsSize = targets.size(); i < targetsSize; i++) {
          targets.get(i).setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onTransitionResume(Transition transition) {
      }

      @Override
      public void onTransitionStart(Transition transition) {
      }
    });
  }

  @Override
  public final void swapTargets(Object transitionObject, ArrayList<View> oldTargets, ArrayList<View> newTargets) {
    Transition transition = (Transition) transitionObject;
    if (transition instanceof TransitionSet) {
      TransitionSet set = (TransitionSet) transition;
      int numTransitions = set.getTransitionCount();
      for (int i = 0; i < numTransitions; i++) {
        Transition child = set.getTransitionAt(i);
        swapTargets(child, oldTargets, newTargets);
      }
    } else if (!hasAnyTargets(transition)) {
      // Only a leaf whose view targets equal oldTargets as a set of the same size is changed,
      // order ignored: targets [A, B] with old [B, A] and new [C] become [C].
      List<View> targets = transition.getTargets();
      if (targets.size() == oldTargets.size() && targets.containsAll(oldTargets)) {
        // The targets match the old ones: add the new targets and remove the old ones.
        int targetCount = newTargets == null ? 0 : newTargets.size();
        for (int i = 0; i < targetCount; i++) {
          transition.addTarget(newTargets.get(i));
        }
        for (int i = oldTargets.size() - 1; i >= 0; i--) {
          transition.removeTarget(oldTargets.get(i));
        }
      }
    }
  }

  @Override
  public final void replaceTargets(Object transitionObject, ArrayList<View> oldTargets, ArrayList<View> newTargets) {
    // Requires a TransitionSet. Its own target list becomes newTargets, then swapTargets recurses
    // into the children, since a set is never swapped at its own level.
    TransitionSet transition = (TransitionSet) transitionObject;
    if (transition != null) {
      List<View> targets = transition.getTargets();
      targets.clear();
      targets.addAll(newTargets);
      swapTargets(transition, oldTargets, newTargets);
    }
  }

  @Override
  public final void excludeTarget(Object transition, View target) {
    // Passing true excludes the view rather than clearing an exclusion; a null transition is
    // ignored.
    if (transition != null) {
      ((Transition) transition).excludeTarget(target, true);
    }
  }

}
