/*
 * Runnable that undoes a name mapping on a list of views: for each view that has a transition
 * name, it looks for a map entry whose value equals that name and sets the view's name to that
 * entry's key.
 */
package com.galbevio.emoji;

import android.support.v4.view.ViewCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class ReverseMappedNames implements Runnable{
    final ViewTransitionBase owner;
    final ArrayList views;
    final Map nameMap;
    ReverseMappedNames(ViewTransitionBase owner1,ArrayList views1,Map nameMap1){
        this.owner=owner1;
        this.views=views1;
        this.nameMap=nameMap1;
    }
    @Override
    public void run() {
        final int count = views.size();
        for (int i = 0; i < count; i++) {
            View view = (View) views.get(i);
            String transitionName = ViewCompat.getTransitionName(view);
            // Views without a name are skipped. A name that matches no map value is cleared to
            // null, and when several entries share the value, the first one the iterator returns
            // wins.
            if (transitionName != null) {
                Iterator iterator = this.nameMap.entrySet().iterator();
                for(;;){
                    if(iterator.hasNext()){
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (transitionName.equals(entry.getValue())) {
                            transitionName = (String)entry.getKey();
                            break;
                        }
                    }else {
                        transitionName = null;
                        break;
                    }
                }
                ViewCompat.setTransitionName(view, transitionName);
            }
        }
    }
}
