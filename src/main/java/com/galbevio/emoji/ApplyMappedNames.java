/*
 * Runnable that renames each view in a list, replacing its current transition name with the value
 * the map holds for that name.
 */
package com.galbevio.emoji;

import android.support.v4.view.ViewCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

final class ApplyMappedNames implements Runnable{
    final ViewTransitionBase owner;
    final ArrayList views;
    final Map nameMap;
    ApplyMappedNames(ViewTransitionBase paramObj, ArrayList views, Map nameMap){
        this.owner = paramObj;
        this.views = views;
        this.nameMap = nameMap;
    }

    @Override
    public void run() {
        final int count = views.size();
        for (int i = 0; i < count; i++) {
            View view = (View) views.get(i);
            String transitionName = ViewCompat.getTransitionName(view);
            // Map.get returns null for a name with no entry, so such a view loses its transition
            // name.
            ViewCompat.setTransitionName(view, (String) nameMap.get(transitionName));
        }
    }
}
