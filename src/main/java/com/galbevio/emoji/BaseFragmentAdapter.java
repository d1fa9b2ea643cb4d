package com.galbevio.emoji;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** Pager adapter of a ViewPager whose pages are fragments. */
public abstract class BaseFragmentAdapter extends FragmentPagerAdapter {
    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
