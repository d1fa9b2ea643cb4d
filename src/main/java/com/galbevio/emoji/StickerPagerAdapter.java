/*
 * Pager adapter over support-library fragments. It instantiates each page from its class by
 * reflection and serves titles from an array that setPageTitles replaces.
 */
package com.galbevio.emoji;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

public final class StickerPagerAdapter extends SupportPagerAdapter {
    private String[] pageTitles;
    private ArrayList<Class> fragmentClasses;

    public StickerPagerAdapter(android.support.v4.app.FragmentManager fragmentManager, ArrayList<Class> listFragment) {
        super(fragmentManager);
        // Titles are null until setPageTitles is called.
        this.pageTitles = new String[listFragment.size()];
        this.fragmentClasses = listFragment;
    }

    @Override
    public final Fragment getItem(int position) {
        try {
            // Each call builds a new fragment with the class's no-argument constructor, or returns
            // null after printing the reflection error.
            return (Fragment) this.fragmentClasses.get(position).newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }

    public final void setPageTitles(String[] pageTitles) {
        // With fewer than 3 pages, the titles are cut to the page count, so 2 pages given 3 titles
        // keep the first 2. From 3 pages up, the array is used as passed.
        if (3 > this.getCount()) {
            this.pageTitles = Arrays.copyOfRange(pageTitles, 0, this.getCount());
        } else {
            this.pageTitles = pageTitles;
        }

    }

    @Override
    public final int getCount() {
        return this.fragmentClasses.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The position indexes the title array directly, so it must be inside that array.
        return this.pageTitles[position];
    }
}
