package com.galbevio.emoji;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** The support library's FragmentPagerAdapter as the sticker pagers name it. */
public abstract class SupportPagerAdapter extends FragmentPagerAdapter {
    public SupportPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
