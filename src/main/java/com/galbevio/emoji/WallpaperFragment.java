package com.galbevio.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerio.inputmethod.uimodules.ui.customize.view.OnlineWallpaperListView;
import com.tormerio.inputmethod.uimodules.ui.customize.view.OnlineWallpaperTabLayout;

import java.util.List;

/** The home screen's wallpaper tab: one tab and one wallpaper grid per online category. */
public class WallpaperFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home02_wallpapers, container, false);
        final List<String> names = WallpaperLoader.getCategoryNames();
        ViewPager viewPager = view.findViewById(R.id.home02_wallpaper_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                OnlineWallpaperListView page = (OnlineWallpaperListView) inflater.inflate(R.layout.home02_wallpaper_list, pager, false);
                page.setCategoryIndex(position);
                page.setCategoryName(names.get(position));
                pager.addView(page);
                page.loadWallpapers();
                return page;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                pager.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        ((OnlineWallpaperTabLayout) view.findViewById(R.id.home02_wallpaper_tabs)).setupWithViewPager(viewPager);
        return view;
    }
}
