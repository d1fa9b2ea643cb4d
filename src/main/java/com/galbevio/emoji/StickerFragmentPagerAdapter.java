/*
 * Pager adapter over framework fragments that builds each page by reflection from the fragment
 * class at that position, with titles read from a public array.
 */
package com.galbevio.emoji;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.ArrayList;

public final class StickerFragmentPagerAdapter extends FrameworkPagerAdapter {
    /**
     * Sized to the page count but holding nulls until a caller fills it.
     */
    public String[] pageTitles;
    private ArrayList<Class> fragmentClasses;

    public StickerFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<Class> listFragment) {
        super(fragmentManager);
        this.pageTitles = new String[listFragment.size()];
        this.fragmentClasses = listFragment;
    }

    @Override
    public final Fragment getItem(int position) {
        try {
            // Each call creates a fresh instance through the class's no-argument constructor. If
            // reflection fails, the error is printed and null is returned.
            return (Fragment) this.fragmentClasses.get(position).newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public final int getCount() {
        return this.fragmentClasses.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Returns null for any position whose title was never set.
        return this.pageTitles[position];
    }
}
