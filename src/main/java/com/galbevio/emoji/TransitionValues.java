/*
 * Holds a view together with a string-keyed map of captured values and a list of transitions.
 * Equality and hashing use the view's identity and the map's contents and leave out the transition
 * list. toString prints the hash and then each key with its value.
 */
package com.galbevio.emoji;

import android.support.transition.Transition;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TransitionValues {
    public View view;
    final ArrayList<Transition> listeners = new ArrayList<>();
    public final Map<String, Object> values = new HashMap<>();

    @Override
    public final boolean equals(Object o) {
        if (o instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) o;
            // Views are compared by reference, so records for two distinct views are unequal even
            // when their maps match.
            return this.view == that.view && this.values.equals(that.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 31 * view.hashCode() + values.hashCode();
    }

    @Override
    public final String toString() {
        String retValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        retValue += "    view = " + view + "\n";
        retValue += "    values:";
        for (String s : values.keySet()) {
            retValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return retValue;
    }
}
