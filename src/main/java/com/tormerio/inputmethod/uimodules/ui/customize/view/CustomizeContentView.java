/*
 * Hosts three fragments and shows one of them for a given id. ChildState maps each id to a
 * fragment class, using the class name as the fragment tag. On each selection it adds the fragment
 * to the container if it has none yet, hides all three, and shows the chosen one in a single
 * transaction. It acts only when the view's context is an Activity.
 */
package com.tormerio.inputmethod.uimodules.ui.customize.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galbevio.emoji.ActivateBannerFragment;
import com.galbevio.emoji.CustomizeTabsFragment;
import com.galbevio.emoji.GeneralHomeFragment;
import com.galbevio.emoji.R;

import java.util.Arrays;
import java.util.List;

public class CustomizeContentView extends FrameLayout {

    public CustomizeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private ChildState state = new ChildState(this);
    
    public void setChildSelected(int id) {
        state.selected(id);
    }

    static final class ChildState {

        Context context;
        List<Integer> childIds;
        List<String> childTags;

        ChildState(CustomizeContentView host) {
            context = host.getContext();
            // childIds and childTags are parallel lists: the id at index i belongs with the tag at
            // index i.
            childIds = Arrays.asList(R.id.hg, R.id.hh, R.id.hi);
            childTags = Arrays.asList(CustomizeTabsFragment.class.getName(),
                    GeneralHomeFragment.class.getName(), ActivateBannerFragment.class.getName());
        }

        void selected(int id) {
            if (!(context instanceof Activity)) {
                return;
            }

            // An id outside the three gives -1 here, and childTags.get(-1) throws
            // IndexOutOfBoundsException.
            int index = childIds.indexOf(id);
            String tag = childTags.get(index);

            Activity a = (Activity) context;
            FragmentManager fm = a.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // After the first selection the fragment is found by its tag and reused, not created
            // again.
            Fragment child = fm.findFragmentByTag(tag);
            
            if (child == null) {
                switch (id) {
                    case R.id.hg:
                        child = new CustomizeTabsFragment();
                        break;
                        
                    case R.id.hh:
                        child = new GeneralHomeFragment();
                        break;
                        
                    case R.id.hi:
                        child = new ActivateBannerFragment();
                        break;
                        
                    default:
                        child = null;
                        break;
                }
                ft.add(R.id.g9, child, tag);
            }

            // Hides every fragment found by tag, including the chosen one; the show() call later
            // in the same transaction makes it visible again.
            for (int i = 0; i < childTags.size(); i++) {
                String ti = childTags.get(i);
                Fragment f = fm.findFragmentByTag(ti);
                
                if (f != null) {
                    ft.hide(f);
                }
            }
            
            // commitAllowingStateLoss lets the change go through even after the Activity has saved
            // its state.
            ft.show(child).commitAllowingStateLoss();
        }
    }

}
